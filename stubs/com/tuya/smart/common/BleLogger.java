/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class BleLogger {
    public static final BleLogger INSTANCE = new BleLogger();
    public void debug(String p0, String p1) { }
    public void info(String p0, String p1) { }
}
