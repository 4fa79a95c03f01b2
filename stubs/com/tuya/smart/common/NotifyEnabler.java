/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class NotifyEnabler {
    public static String NOTIFY_TYPE_PROVISION;
    public NotifyEnabler(String p0, NotifyEnabler.Callback p1) { }
    public void enable() { }

    public static interface Callback {
        void onComplete();
        void onEnableFailure(String p0, String p1);
        void onEnableSuccess(String p0);
        void onUnSecretNotify(byte[] p0);
    }
}
