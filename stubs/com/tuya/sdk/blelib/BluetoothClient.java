/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.blelib;

import com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.tuya.sdk.blelib.connect.listener.BluetoothStateListener;
import com.tuya.sdk.blelib.connect.options.BleConnectOptions;
import com.tuya.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;

import java.util.UUID;

/** A BLE client with no radio: nothing connects, and every device stays disconnected (status 0). */
public class BluetoothClient {
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) { }
    public void disconnect(String mac) { }
    public int getConnectStatus(String mac) { return 0; }
    public void discoveryServices(String mac, BleConnectResponse response) { }
    public void refreshCache(String mac) { }
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) { }
    public void readRssi(String mac, BleReadRssiResponse response) { }
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) { }
    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) { }
    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) { }
    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) { }
    public void registerBluetoothStateListener(BluetoothStateListener listener) { }
    public void unregisterBluetoothStateListener(BluetoothStateListener listener) { }
}
