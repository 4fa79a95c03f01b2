/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.jscomponent.whitelist;

/** Keeps the web token in memory for the process. */
public class WhiteListGate {
    private static String token;

    public static boolean hasToken() { return token != null && !token.isEmpty(); }
    public static void saveToken(String value) { token = value; }
}
