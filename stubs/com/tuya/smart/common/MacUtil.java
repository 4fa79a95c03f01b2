/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

/** A MAC in any of its spellings (with or without ':' or '-') as lowercase pairs joined by ':'. */
public class MacUtil {
    public static String formatMac(String p0) {
        return p0 == null ? null : p0.replaceAll("[^0-9A-Fa-f]", "").toLowerCase().replaceAll("(..)(?!$)", "$1:");
    }
}
