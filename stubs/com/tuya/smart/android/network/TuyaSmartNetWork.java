/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static Context mAppContext;
    public static String mAppId;
    public static String mAppVersion;
    public static String mSdkVersion;
    /** Set by the SDK's start-up (TuyaWrapper.init). */
    public static Context getAppContext() { return mAppContext; }
    /** The app's package name, once the SDK is started. */
    public static String getTtid() { return mAppContext == null ? null : mAppContext.getPackageName(); }
}
