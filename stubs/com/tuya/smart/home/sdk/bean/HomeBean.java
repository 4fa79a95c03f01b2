/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A home as the stand-in holds it: its id and the ids of the devices paired into it.
 */
package com.tuya.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private final long homeId;
    private final List<String> deviceIds;

    public HomeBean(long homeId, List<String> deviceIds) {
        this.homeId = homeId;
        this.deviceIds = new ArrayList<>(deviceIds);
    }

    public long getHomeId() {
        return homeId;
    }

    @Override
    public String toString() {
        return "HomeBean{homeId=" + homeId + ", deviceIds=" + deviceIds + "}";
    }
}
