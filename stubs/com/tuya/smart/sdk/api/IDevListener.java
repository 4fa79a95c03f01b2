/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.sdk.api;

public interface IDevListener {
    void onDevInfoUpdate(String p0);
    void onDpUpdate(String p0, String p1);
    void onNetworkStatusChanged(String p0, boolean p1);
    void onRemoved(String p0);
    void onStatusChanged(String p0, boolean p1);
}
