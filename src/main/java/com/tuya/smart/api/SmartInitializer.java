/*
 * Wires up logging, the shared executor and the launcher agent for the app's modules. Each init
 * overload sets only what it is given and then passes the application to
 * LauncherApplicationAgent.onCreate. The logger and executor are set before onCreate, so work done
 * inside onCreate already sees them. Starting the pipelines is a separate call that runs the sync
 * application pipeline before the async one.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.framework.ExecutorManager;

import java.util.concurrent.Executor;

public class SmartInitializer {
    /**
     * DefaultLogger reads this to decide whether verbose, debug and info messages are written; it
     * stays false until setDebug(true) is called.
     */
    public static boolean isDebug;

    public static void init(Application application, ILogger logger, Executor executor) {
        LogUtil.setLogger(logger);
        ExecutorManager.getInstance().setExecutor(executor);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger) {
        LogUtil.setLogger(logger);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void setDebug(boolean isDebug) {
        SmartInitializer.isDebug = isDebug;
    }


    public static void setEnableServiceRedirect(boolean enableRedirect) {
        MicroServiceManager.getInstance().setEnableRedirect(enableRedirect);
    }

    public static void startPipeLine() {
        PipeLineManager.startSyncApplicationPipeLine();
        PipeLineManager.startAsyncApplicationPipeLine();
    }
}
