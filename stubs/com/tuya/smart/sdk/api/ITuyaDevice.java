/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * One device, returned by TuyaHomeSdk.newDeviceInstance(devId).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void removeDevice(IResultCallback callback);

    void onDestroy();
}
