/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.smart.android.common.utils.SafeHandler;

public class BleDeviceInfoManager {
    public BleDeviceInfoManager(SafeHandler p0) { }
    public void clear() { }
    public BLEDpResponseBean getDpResponse() { return null; }
    public void reset() { }
    public void saveDeviceInfo(String p0, String p1) { }
}
