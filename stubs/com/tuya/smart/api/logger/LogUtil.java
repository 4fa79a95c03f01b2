/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.api.logger;

/** Holds the SDK's logger, which the start-up (SmartInitializer) sets; L writes through it. */
public class LogUtil {
    private static volatile ILogger logger;

    public static void setLogger(ILogger p0) { logger = p0; }
    public static ILogger getLogger() { return logger; }
}
