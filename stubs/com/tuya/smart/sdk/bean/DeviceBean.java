/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A device the stand-in holds: made by a pairing job from its token, SSID and mode, and looked up
 * with TuyaHomeSdk.getDataInstance().getDeviceBean(devId).
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Collections;
import java.util.Map;

public class DeviceBean {
    public final String devId;
    public final String uuid;
    private final String ui;
    private final Map<String, Object> skills;
    /** The SDK's own BLE layer (com/tuya) reads these; the stand-in's devices are Wi-Fi devices. */
    public String name;
    public String productId;
    public String localKey;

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

    public String getName() {
        return name;
    }

    /** The stand-in keeps no product details. */
    public ProductBean getProductBean() {
        return null;
    }

    public Map<String, Object> getDps() {
        return Collections.emptyMap();
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return Collections.emptyMap();
    }

    public String getMeshId() {
        return null;
    }

    public String getNodeId() {
        return null;
    }

    public String getParentId() {
        return null;
    }

    public boolean isBluetooth() {
        return false;
    }

    public boolean isVirtual() {
        return false;
    }

    public boolean getIsOnline() {
        return false;
    }

    public boolean isCloudOnline() {
        return false;
    }

    public boolean getIsLocalOnline() {
        return false;
    }

    @Override
    public String toString() {
        return "DeviceBean{devId=" + devId + ", uuid=" + uuid + ", ui=" + ui + ", skills=" + skills + "}";
    }
}
