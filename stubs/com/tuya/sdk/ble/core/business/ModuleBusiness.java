/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.business;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ModuleBusiness {
    public static final ModuleBusiness INSTANCE = new ModuleBusiness();
    public DeviceBean getDeviceBean(String devId) { return null; }
    public ITuyaDevice newWiFiDeviceIntance(String p0) { return null; }
    public void queryDev(String devId, ITuyaDataCallback<DeviceBean> p1) { }
    public void removeDevice(String p0, IResultCallback p1) { }
}
