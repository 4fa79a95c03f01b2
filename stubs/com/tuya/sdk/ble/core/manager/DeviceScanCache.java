/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.manager;

import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import java.util.List;

public class DeviceScanCache {
    public List<BLEScanDevBean> mBindDeviceList;
    public Iterable<BLEScanDevBean> mUnbindDeviceList;
    public static final DeviceScanCache INSTANCE = new DeviceScanCache();
    public void clearCache() { }
}
