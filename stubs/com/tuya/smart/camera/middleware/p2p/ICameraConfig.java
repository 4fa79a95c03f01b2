/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Answer of ITuyaSmartCameraP2P.requestCameraInfo.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

public interface ICameraConfig {
    void onSuccess(BusinessResponse response, ConfigCameraBean config, String data);

    void onFailure(BusinessResponse response, ConfigCameraBean config, String data);
}
