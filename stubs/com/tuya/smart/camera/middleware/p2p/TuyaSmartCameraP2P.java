/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Answers requestCameraInfo with the camera's P2P id (its device id) and a password derived from
 * it; after destroyCameraBusiness() a pending answer is dropped.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.middleware.StandInCamera;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TuyaSmartCameraP2P<T> implements ITuyaSmartCameraP2P<T> {
    private boolean destroyed;

    @Override
    public void requestCameraInfo(String devId, ICameraConfig callback) {
        if (devId == null || devId.isEmpty()) {
            StandInCamera.post(() -> callback.onFailure(null, null, "no device id"));
            return;
        }
        String password = UUID.nameUUIDFromBytes(("p2p:" + devId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 16);
        ConfigCameraBean config = new ConfigCameraBean(devId, password);
        StandInCamera.post(() -> {
            if (!destroyed) callback.onSuccess(null, config, null);
        });
    }

    @Override
    public void destroyCameraBusiness() {
        destroyed = true;
    }
}
