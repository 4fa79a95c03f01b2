/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

/** A 16-bit mesh address as its two bytes, high byte first. */
public class AddressConverter {
    public static byte[] toBytes(int p0) { return ByteConverter.toBytes(p0); }
}
