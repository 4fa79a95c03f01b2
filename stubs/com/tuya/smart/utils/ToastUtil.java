/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.utils;

import android.content.Context;

public class ToastUtil {
    /**
     * Neither method shows a toast here, unlike the SDK's.
     */
    public static void shortToast(Context p0, String p1) { }
    public static void showToast(Context p0, int resId) { }
}
