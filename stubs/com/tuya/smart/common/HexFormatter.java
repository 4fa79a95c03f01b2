/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import java.util.HexFormat;

/** Lowercase hex of the bytes with the given separator between them. */
public class HexFormatter {
    public static String toHexString(byte[] p0, String p1) { return p0 == null ? null : HexFormat.ofDelimiter(p1).formatHex(p0); }
}
