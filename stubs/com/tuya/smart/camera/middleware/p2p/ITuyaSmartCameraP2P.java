/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Camera business object: fetches how to reach a camera.
 */
package com.tuya.smart.camera.middleware.p2p;

public interface ITuyaSmartCameraP2P<T> {
    void requestCameraInfo(String devId, ICameraConfig callback);

    void destroyCameraBusiness();
}
