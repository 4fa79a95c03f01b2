/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;

/** The SDK's log calls: through the logger the start-up set (LogUtil), else straight to Log. */
public class L {
    public static void d(String tag, String msg) { ILogger l = LogUtil.getLogger(); if (l != null) l.d(tag, msg); else Log.d(tag, msg); }
    public static void e(String tag, String msg) { ILogger l = LogUtil.getLogger(); if (l != null) l.e(tag, msg); else Log.e(tag, msg); }
    public static void i(String tag, String msg) { ILogger l = LogUtil.getLogger(); if (l != null) l.i(tag, msg); else Log.i(tag, msg); }
    public static void v(String tag, String msg) { ILogger l = LogUtil.getLogger(); if (l != null) l.v(tag, msg); else Log.v(tag, msg); }
    public static void w(String tag, String msg) { ILogger l = LogUtil.getLogger(); if (l != null) l.w(tag, msg); else Log.w(tag, msg); }
}
