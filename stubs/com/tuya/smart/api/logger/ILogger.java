/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.api.logger;

public interface ILogger {
    void d(String p0, String p1);
    void e(String p0, String p1);
    void e(String p0, String p1, Throwable p2);
    void i(String p0, String p1);
    void v(String p0, String p1);
    void w(String p0, String p1);
    void w(String p0, String p1, Throwable p2);
}
