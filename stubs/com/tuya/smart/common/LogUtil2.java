/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class LogUtil2 {
    public static void d(String p0, String p1) { }
    public static void e(String p0, String p1) { }
    public static void i(String p0, String p1) { }
}
