/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import java.util.UUID;

public class BleUuids {
    /**
     * Every UUID here stays null, unlike the SDK, where these name fixed GATT services and
     * characteristics.
     */
    public static UUID CONFIG_NOTIFY_UUID;
    public static UUID CONFIG_SERVICE_UUID;
    public static UUID OTA_NOTIFY_UUID;
    public static UUID OTA_SERVICE_UUID;
    public static UUID OTA_WRITE_UUID;
    public static UUID WRITE_SERVICE_UUID;
    public static UUID WRITE_UUID;
}
