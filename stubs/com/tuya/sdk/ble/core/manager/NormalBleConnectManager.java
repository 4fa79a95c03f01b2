/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.manager;

import com.tuya.smart.android.ble.api.LeConnectResponse;
import com.tuya.smart.android.ble.api.LeConnectStatusResponse;

public class NormalBleConnectManager {
    public static final NormalBleConnectManager INSTANCE = new NormalBleConnectManager();
    public void connectBleDevice(String p0, LeConnectResponse p1) { }
    public void disconnectBleDevice(String p0) { }
    public void registerBleConnectStatus(String p0, LeConnectStatusResponse p1) { }
    public void unregisterBleConnectStatus(String p0) { }
}
