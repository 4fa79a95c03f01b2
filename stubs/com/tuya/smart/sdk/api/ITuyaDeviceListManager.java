/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.common.MeshListener;

public interface ITuyaDeviceListManager {
    <T> void registerDeviceMqttListener(Class<T> type, MeshListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> type, MeshListener<T> listener);
}
