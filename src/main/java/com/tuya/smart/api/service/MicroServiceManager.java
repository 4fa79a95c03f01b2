/*
 * Abstract lookup of MicroService implementations by interface name. getInstance returns whatever
 * ServiceManagerProvider.getInstance supplies, so lookup and redirect behaviour live in that
 * implementation.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.framework.ServiceManagerProvider;

public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return ServiceManagerProvider.getInstance();
    }

    public abstract <T extends MicroService> T findServiceByInterface(String interface_name);

    public abstract <T extends MicroService> T findServiceByInterface(String interface_name, boolean redirect);

    public abstract void setEnableRedirect(boolean enable);
}
