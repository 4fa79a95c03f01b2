/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.utils;

public class DataKV {
    public static final DataKV INSTANCE = new DataKV();
    public String getV(String p0, String p1) { return null; }
    public void saveV(String p0, String p1) { }
}
