/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.framework;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;

/** The shared service manager; no micro-services are installed here, so none is found. */
public class ServiceManagerProvider {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager() {
        private boolean enableRedirect;

        @Override
        public <T extends MicroService> T findServiceByInterface(String interfaceName) {
            return findServiceByInterface(interfaceName, enableRedirect);
        }

        @Override
        public <T extends MicroService> T findServiceByInterface(String interfaceName, boolean redirect) {
            return null;
        }

        @Override
        public void setEnableRedirect(boolean enable) {
            enableRedirect = enable;
        }
    };

    public static MicroServiceManager getInstance() { return INSTANCE; }
}
