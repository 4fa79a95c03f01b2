/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The SDK's module wrapper. There are no vendor modules to start: init runs the SDK's own start-up
 * (SmartInitializer with its DefaultLogger), which keeps the Application for MicroContext, and gives
 * TuyaSmartNetWork the same Application as its context.
 */
package com.tuya.smart.wrapper.api;

import android.app.Application;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.logger.DefaultLogger;

public class TuyaWrapper {
    public static void init(Application app) {
        SmartInitializer.init(app, new DefaultLogger());
        TuyaSmartNetWork.mAppContext = app;
    }
}
