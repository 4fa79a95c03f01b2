/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.analysis;

public class BleConfigStatHelper {
    public static final BleConfigStatHelper INSTANCE = new BleConfigStatHelper();
    public void configStatFail(String uuid, String productId, int code, String msg) { }
    public void configStatStart(String uuid, boolean notNormalType) { }
    public void configStatSuccess(String uuid, String productId) { }
}
