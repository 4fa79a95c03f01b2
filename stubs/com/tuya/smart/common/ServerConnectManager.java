/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import java.util.Map;

public class ServerConnectManager {
    private static final ServerConnectManager INSTANCE = new ServerConnectManager();

    public static ServerConnectManager getInstance() { return INSTANCE; }
    public DeviceRespBean getDeviceRespBean(String p0) { return null; }
    public Map<String,SchemaBean> getDpCodeSchemaMap(String p0) { return null; }
    public boolean isServerConnect() { return false; }
}
