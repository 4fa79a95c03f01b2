/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.analysis;

public class BleConnectStatHelper {
    public static final BleConnectStatHelper INSTANCE = new BleConnectStatHelper();
    public void connectStatFail(String uuid, String productId, int code, String msg) { }
    public void connectStatStart(String uuid, boolean notNormalType, boolean directly) { }
    public void connectStatSuccess(String uuid, String productId) { }
}
