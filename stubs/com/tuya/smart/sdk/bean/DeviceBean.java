/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A device the stand-in holds: made by a pairing job from its token, SSID and mode, and looked up
 * with TuyaHomeSdk.getDataInstance().getDeviceBean(devId).
 */
package com.tuya.smart.sdk.bean;

import java.util.Collections;
import java.util.Map;

public class DeviceBean {
    private final String devId;
    private final String uuid;
    private final String ui;
    private final Map<String, Object> skills;

    public DeviceBean(String devId, String uuid, String ui, Map<String, Object> skills) {
        this.devId = devId;
        this.uuid = uuid;
        this.ui = ui;
        this.skills = Collections.unmodifiableMap(skills);
    }

    public String getDevId() {
        return devId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUi() {
        return ui;
    }

    /** Capability map; the app reads "p2pType" (an Integer) from it. */
    public Map<String, Object> getSkills() {
        return skills;
    }

    @Override
    public String toString() {
        return "DeviceBean{devId=" + devId + ", uuid=" + uuid + ", ui=" + ui + ", skills=" + skills + "}";
    }
}
