/*
 * Keeps shared string constants for service intents in one place.
 */
package com.tuya.smart.common;

public class ServiceConstants {

    /**
     * 运行在前台的extra
     */
    public static final String FOREGROUND_SERVICE_EXTRA
            = "intent_service_foreground";
}
