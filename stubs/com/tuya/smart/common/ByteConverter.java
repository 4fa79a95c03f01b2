/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/** Bytes as text: ASCII text, lowercase hex, and 16-bit values (mesh addresses, identifiers) big-endian. */
public class ByteConverter {
    public static String bytesToString(byte[] p0) { return p0 == null ? null : new String(p0, StandardCharsets.US_ASCII); }
    public static String toHexString(byte[] p0) { return p0 == null ? null : HexFormat.of().formatHex(p0); }
    public static byte[] toBytes(String hex) { return hex == null ? null : HexFormat.of().parseHex(hex); }
    public static byte[] toBytes(int p0) { return new byte[]{(byte) (p0 >> 8), (byte) p0}; }
    public static byte[] toBytes(Integer p0) { return toBytes(p0.intValue()); }
}
