/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.blescan.utils;

/**
 * Every answer here is fixed, unlike the SDK, which asks the phone's Bluetooth adapter.
 */
public class BluetoothHelper {
    public static boolean closeBluetooth() { return false; }
    public static int getBondState(String p0) { return 0; }
    public static boolean isBleSupported() { return false; }
    public static boolean isBluetoothEnabled() { return false; }
    public static boolean openBluetooth() { return false; }
}
