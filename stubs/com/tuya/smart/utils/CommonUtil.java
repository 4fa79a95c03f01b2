/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

public class CommonUtil {
    /** A URL with a scheme, such as https://host/page or file:///path. */
    public static boolean checkUrl(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }

    public static void initSystemBarColor(Activity activity, int color, boolean lightStatusBar, boolean fullScreen) {
        // Only the status bar colour is set here; the light-bar and full-screen flags, which the
        // SDK's applies, are ignored.
        activity.getWindow().setStatusBarColor(color);
    }
}
