/*
 * Static facade that keeps no state of its own and forwards each call to a singleton. Service
 * lookups and the service manager come from MicroServiceManager, the application and launcher
 * agent from LauncherApplicationAgent, and the executor from ExecutorManager. Its results depend
 * on what those singletons were given, for example through SmartInitializer.init.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.framework.ExecutorManager;

import java.util.concurrent.Executor;

public class MicroContext {

    /**
     * T is inferred at the call site, so assigning to the wrong service type fails with a
     * ClassCastException where the value is used, not inside this method.
     */
    public static <T extends MicroService> T findServiceByInterface(String interface_name_service) {

        return MicroServiceManager.getInstance().findServiceByInterface(interface_name_service);
    }

    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplication();
    }

    public static Executor getExecutor() {
        return ExecutorManager.getInstance().getExecutor();
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }
}
