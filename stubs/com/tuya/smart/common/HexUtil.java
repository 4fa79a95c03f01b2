/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import java.util.HexFormat;

public class HexUtil {
    public static String toHexString(byte[] p0) { return p0 == null ? null : HexFormat.of().formatHex(p0); }
}
