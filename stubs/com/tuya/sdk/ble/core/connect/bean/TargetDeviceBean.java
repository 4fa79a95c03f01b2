/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.connect.bean;

import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import java.util.Map;

public class TargetDeviceBean {
    public String address;
    public String devId;
    public String deviceName;
    public int deviceType;
    public boolean isDirectly;
    public BleConnectBuilder.Level level;
    public String localKey;
    public Map<String,Object> params;
    public String productId;
    public String uuid;
    public TargetDeviceBean() { }
}
