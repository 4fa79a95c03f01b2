/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.tuyamall.sdk;

import com.tuya.smart.android.network.Business;

public class MallHelper {
    private static final MallHelper INSTANCE = new MallHelper();

    public static MallHelper getInstance() { return INSTANCE; }
    public void requestHomePageUrl(IQueryMallPageUrlCallback p0) { }
    public void requestSupportMall(Business.ResultListener<Boolean> p0) { }
    public void requestUserCenterPageUrl(IQueryMallPageUrlCallback p0) { }
}
