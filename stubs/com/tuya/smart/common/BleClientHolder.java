/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.sdk.blelib.BluetoothClient;

public class BleClientHolder {
    private static final BleClientHolder INSTANCE = new BleClientHolder();
    private final BluetoothClient client = new BluetoothClient();

    public static BleClientHolder getInstance() { return INSTANCE; }
    public BluetoothClient getBleClient() { return client; }
    public BluetoothClient getClient() { return client; }
}
