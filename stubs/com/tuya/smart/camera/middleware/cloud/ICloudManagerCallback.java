/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Answer of CameraCloudSDK.buyCloudStorage: the purchase page URL, or an error code.
 */
package com.tuya.smart.camera.middleware.cloud;

public interface ICloudManagerCallback<T> {
    void onSuccess(T result);

    void onError(int errCode);
}
