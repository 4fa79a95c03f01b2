/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Answer of a cloud playback operation (TYCloudCamera.playCloudDataWithStartTime).
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object bizData);

    void onFailure(int sessionId, int requestId, int errCode, Object bizData);
}
