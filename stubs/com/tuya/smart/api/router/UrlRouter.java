/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.api.router;

import android.content.Context;

/** The SDK's in-app link router; no in-app pages are routed here, so a link goes nowhere. */
public class UrlRouter {
    public static void execute(Context context, String url) { }
    public static String getScheme() { return "tuyasmart"; }
}
