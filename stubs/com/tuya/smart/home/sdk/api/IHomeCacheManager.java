/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Local device data returned by TuyaHomeSdk.getDataInstance().
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IHomeCacheManager {
    /** The device the stand-in holds under this id, or null. */
    DeviceBean getDeviceBean(String devId);
}
