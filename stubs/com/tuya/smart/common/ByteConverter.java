/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class ByteConverter {
    public static String bytesToString(byte[] p0) { return null; }
    public static String toHexString(byte[] p0) { return null; }
    public static byte[] toBytes(String hex) { return null; }
    public static byte[] toBytes(int p0) { return null; }
    public static byte[] toBytes(Integer p0) { return null; }
}
