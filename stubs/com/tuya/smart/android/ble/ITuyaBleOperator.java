/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.LeConnectResponse;
import com.tuya.smart.android.ble.api.LeConnectStatusResponse;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

public interface ITuyaBleOperator {
    void clearLeCache();
    boolean closeBluetooth();
    void connectBleDevice(String p0, LeConnectResponse p1);
    void disconnectBleDevice(String p0);
    int getBondState(String p0);
    boolean isBleSupported();
    boolean isBluetoothOpened();
    boolean openBluetooth();
    void readBluetoothRssi(String p0, BleRssiListener p1);
    void registerBleConnectStatus(String p0, LeConnectStatusResponse p1);
    void startLeScan(int p0, ScanType p1, TyBleScanResponse p2);
    void stopLeScan();
    void unregisterBleConnectStatus(String p0);
}
