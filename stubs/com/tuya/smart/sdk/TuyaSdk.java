/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;
    public static Application getApplication() { return application; }
    public static void init(Application app) { application = app; }
    private static final EventBus EVENT_BUS = new EventBus();
    public static EventBus getEventBus() { return EVENT_BUS; }

    /** Holds the subscribers; nothing here posts events. */
    public static class EventBus {
        private final java.util.Set<Object> subscribers = new java.util.HashSet<>();
        public synchronized void register(Object subscriber) { subscribers.add(subscriber); }
        public synchronized void unregister(Object subscriber) { subscribers.remove(subscriber); }
    }
}
