/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * How to reach a camera, from TuyaSmartCameraP2P.requestCameraInfo: its P2P id (the device id)
 * and password.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

public class ConfigCameraBean {
    private final String p2pId;
    private final String password;

    public ConfigCameraBean(String p2pId, String password) {
        this.p2pId = p2pId;
        this.password = password;
    }

    public String getP2pId() {
        return p2pId;
    }

    public String getPassword() {
        return password;
    }
}
