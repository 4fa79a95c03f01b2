/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A Wi-Fi pairing job (EZ or AP mode) made by ITuyaDeviceActivator.newActivator/newMultiActivator.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void onDestroy();
}
