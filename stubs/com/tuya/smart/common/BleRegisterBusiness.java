/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.sdk.ble.core.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.bean.BLERegisterBean;
import com.tuya.smart.android.network.Business;

public class BleRegisterBusiness {
    public BleRegisterBusiness() { }
    public void activate(String newAuthKey, String devId, String authKey, String productId, String pv, String dv, Business.ResultListener<BLEActiveBean> p6) { }
    public void register(String newAuthKey, String uuid, String authKey, String productId, String address, Business.ResultListener<BLERegisterBean> p5) { }
    public void reportFirmware(String devId, String dv, String pv, String mv, Business.ResultListener<Boolean> p4) { }
}
