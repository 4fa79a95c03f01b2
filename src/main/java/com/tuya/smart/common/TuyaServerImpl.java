/*
 * Answers whether the server is connected by asking ServerConnectManager's singleton, so the
 * result reflects that manager's state. getInstance returns one lazily created shared instance.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaServer;

public class TuyaServerImpl implements ITuyaServer {
    private static volatile TuyaServerImpl instance;

    public TuyaServerImpl() {
    }

    public static ITuyaServer getInstance() {
        // The whole body runs under the class lock, so every call takes the lock; the inner
        // synchronized block re-enters the same monitor.
        synchronized(TuyaServerImpl.class) {
            if (instance == null) {
                synchronized(TuyaServerImpl.class) {
                    if (instance == null) {
                        instance = new TuyaServerImpl();
                    }
                }
            }

            return instance;
        }
    }

    @Override
    public boolean isServerConnect() {
        return ServerConnectManager.getInstance().isServerConnect();
    }
}
