package com.tellaza.base

import android.app.Application
import com.kingja.loadsir.callback.HintCallback
import com.kingja.loadsir.core.LoadSir
import com.tellaza.base.loadsir.EmptyCallBack
import com.tellaza.base.loadsir.ErrorCallBack
import com.tellaza.base.loadsir.LoadingCallBack
import com.tellaza.base.utils.AppLogger
import com.tencent.bugly.crashreport.CrashReport

abstract class BaseApplication : Application() {
    var debug = false
        private set

    override fun onCreate() {
        super.onCreate()
        // Crash reporting starts before the default handler is replaced below, so that handler is
        // installed last.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true)
        CrashReport.setIsDevelopmentDevice(this, false)
        // Uncaught exceptions are logged here (thread name, exception class and message), then
        // passed on to the previously installed handler.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            AppLogger.e(e, "Thread Name: " + t.name)
            AppLogger.e(e, "Throwable Class: " + e.javaClass.name)
            AppLogger.e(e, "App $e")
            previousHandler?.uncaughtException(t, e)
        }
        // Load-state callbacks are registered after crash handling is in place.
        init()
    }

    private fun init() {
        // Registers the error, loading and empty callbacks on one builder, then commits them with
        // commit().
        val builder: LoadSir.Builder = LoadSir.beginBuilder()
        builder.addCallback(ErrorCallBack())
        builder.addCallback(LoadingCallBack())
        builder.addCallback(EmptyCallBack())
        builder.addCallback(HintCallback.Builder().build())
        builder.commit()
    }


}
