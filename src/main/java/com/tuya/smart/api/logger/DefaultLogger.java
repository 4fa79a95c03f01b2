/*
 * ILogger that writes through android.util.Log. Verbose, debug and info output is gated on
 * SmartInitializer.isDebug, while every warning and error method writes whether or not debug is
 * on.
 */
package com.tuya.smart.api.logger;

import android.annotation.SuppressLint;
import android.util.Log;

import com.tuya.smart.api.SmartInitializer;

/**
 * Suppresses the lint check with this id for the class, since it calls android.util.Log directly.
 */
@SuppressLint("TuyaLogUse")
public class DefaultLogger implements ILogger {
    @Override
    public void v(String tag, String message) {
        if (SmartInitializer.isDebug) {
            Log.v(tag, message);
        }
    }

    @Override
    public void d(String tag, String message) {
        if (SmartInitializer.isDebug) {
            Log.d(tag, message);
        }
    }

    @Override
    public void i(String tag, String message) {
        if (SmartInitializer.isDebug) {
            Log.i(tag, message);
        }
    }

    @Override
    public void w(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    @Override
    public void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    @Override
    public void e(String tag, String message) {
        Log.d(tag, message);
    }
}
