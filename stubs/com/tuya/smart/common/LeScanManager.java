/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

public class LeScanManager {
    private static final LeScanManager INSTANCE = new LeScanManager();

    public static LeScanManager getInstance() { return INSTANCE; }
    public void clearCache() { }
    public void startScan(int p0, ScanType p1, TyBleScanResponse p2) { }
    public void stopScan() { }
}
