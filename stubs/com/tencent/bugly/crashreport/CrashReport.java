/*
 * Stand-in for Bugly's CrashReport: crash reports would go to the vendor's servers, so nothing is
 * sent; the settings are only kept.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static boolean developmentDevice;

    /**
     * isDebug is ignored here; Bugly's own call also starts catching crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
