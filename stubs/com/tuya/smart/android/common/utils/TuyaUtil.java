/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    public static boolean checkPvVersion(String p0, float p1) { return false; }
    /** The language of the context's locale, as TyCommonUtil gives it. */
    public static String getLang(Context p0) { return TyCommonUtil.getLang(p0); }
}
