/*
 * Static front for PipeLineRunner in which each start method forwards to one runner call. The
 * string constants name the application sync, application async and tab-launcher pipelines.
 */
package com.tuya.smart.api.start;

import com.tuya.smart.framework.PipeLineRunner;

public class PipeLineManager {
    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";
    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";
    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    public static void startAsyncApplicationPipeLine() {
        PipeLineRunner.startAsyncApplication();
    }

    public static void startSyncApplicationPipeLine() {
        PipeLineRunner.startSyncApplication();
    }

    public static void startTabLauncherPipeLine() {
        PipeLineRunner.startTabLauncher();
    }
}
