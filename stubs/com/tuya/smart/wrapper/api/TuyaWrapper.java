/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The SDK's module wrapper. There are no vendor modules to start, so init only notes the
 * Application.
 */
package com.tuya.smart.wrapper.api;

import android.app.Application;

public class TuyaWrapper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
