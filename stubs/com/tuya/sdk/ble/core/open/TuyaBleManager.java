/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.open;

import com.tuya.smart.common.DpStatusListener;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaBleManager {
    public static final TuyaBleManager INSTANCE = new TuyaBleManager();
    public void addConnectTask(String devIdsJson) { }
    public int getBleDeviceStatus(String p0) { return 0; }
    public long getHomeId() { return 0; }
    public void publishDps(String p0, String p1, String p2, IResultCallback p3) { }
    public boolean registerOnBLENotifyListener(String p0, DpStatusListener p1) { return false; }
    public void removeDevice(String p0, IResultCallback p1) { }
    public void resetFactory(String p0, IResultCallback p1) { }
    public void unregisterBLENotifyListener(String p0, DpStatusListener p1) { }
}
