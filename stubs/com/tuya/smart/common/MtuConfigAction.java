/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class MtuConfigAction {
    public MtuConfigAction(String p0, int p1, MtuConfigAction.Callback p2) { }
    public void execute() { }

    public static interface Callback {
        void onFailure(String p0, String p1);
        void onSuccess(Integer p0);
    }
}
