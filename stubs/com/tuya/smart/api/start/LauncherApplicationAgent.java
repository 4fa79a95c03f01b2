/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.api.start;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    public static LauncherApplicationAgent getInstance() { return INSTANCE; }
    private Application application;

    public Application getApplication() { return application; }
    /** Keeps the app that the SDK's start-up (SmartInitializer) hands over. */
    public void onCreate(Application p0) { application = p0; }
}
