/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class DeviceBindManager {
    private static final DeviceBindManager INSTANCE = new DeviceBindManager();

    public static DeviceBindManager getInstance() { return INSTANCE; }
    public void onDeviceBound(String p0) { }
    public void setBindDeviceListener(DeviceBindManager.BindDeviceListener p0) { }
    public void startScan() { }
    public void stopScan() { }
    public void triggerBind() { }

    public static interface BindDeviceListener {
        void onBindDeviceListUpdate();
        void onUnbindDeviceListUpdate();
    }
}
