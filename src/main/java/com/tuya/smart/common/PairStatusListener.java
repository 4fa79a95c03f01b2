/*
 * Reports a device's connection lifecycle: connected, status change, disconnected, and failed with
 * code, message and data. The last two also say whether an OTA update finished.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface PairStatusListener {

    void onDeviceConnected(String uuid, DeviceBean deviceBean);

    void onConnectStatusChange(String devId, String status);

    void onDeviceDisconnected(String devId, String uuid, String devName, boolean isOtaOver);

    void onConnectFailed(String devId, String uuid, String devName, boolean isOtaOver, String code, String msg, Object data);

}
