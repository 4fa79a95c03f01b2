/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class BleDiscovery {

    public static interface Listener {
        /** The callers' name for onFailure. */
        default void onFail(String code, String msg) { onFailure(code, msg); }
        void onFailure(String p0, String p1);
        void onSuccess();
    }
}
