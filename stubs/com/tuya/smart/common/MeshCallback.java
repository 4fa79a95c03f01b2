/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.sdk.blelib.model.BleGattService;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import java.util.List;

public interface MeshCallback {
    /** The connector's name for onFail2. */
    default void onFail(SearchDeviceBean bean, String code, String msg) { onFail2(bean, code, msg); }
    default void onProgress(SearchDeviceBean p0, String p1) { }
    /** The connector's name for onGattServicesFound. */
    default void onServicesDiscovered(List<BleGattService> services) { onGattServicesFound(services); }
    void onConnectError(SearchDeviceBean p0, String p1);
    void onConnectSuccess(SearchDeviceBean p0, boolean p1);
    void onFail2(SearchDeviceBean p0, String p1, String p2);
    void onGattServicesFound(List<BleGattService> p0);
}
