/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.bean;

public class BLEActiveBean {
    public String getDevId() { return null; }
    public String getErrorCode() { return null; }
    public String getErrorMsg() { return null; }
    public String getIconUrl() { return null; }
    public String getLocalKey() { return null; }
    public String getName() { return null; }
}
