/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

public class BLEDpBean {
    public Object getDpValueEnum(SchemaBean p0) { return null; }
    public Object getDpValueExceptEnum() { return null; }
    public int getId() { return 0; }
    public int getType() { return 0; }
}
