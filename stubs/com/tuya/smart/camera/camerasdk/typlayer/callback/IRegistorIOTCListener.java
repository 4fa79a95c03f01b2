/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Marks a render view that a cloud camera can draw into (TYCloudCamera.generateCloudCameraView).
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface IRegistorIOTCListener {
}
