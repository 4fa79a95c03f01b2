/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;

/** Sizes from the context's DisplayMetrics. */
public class Utils {
    public static int convertDpToPixel(Context p0, int p1) { return Math.round(p1 * p0.getResources().getDisplayMetrics().density); }
    public static int getScreenDispalyHeight(Context p0) { return p0.getResources().getDisplayMetrics().heightPixels; }
    public static int getScreenDispalyWidth(Context p0) { return p0.getResources().getDisplayMetrics().widthPixels; }
}
