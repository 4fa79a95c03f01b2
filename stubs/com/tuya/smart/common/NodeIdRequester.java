/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import java.util.ArrayList;

public class NodeIdRequester {
    public NodeIdRequester() { }
    public void reportDeviceId(String p0) { }
    public void requestNodeIds(String meshId, int count, Business.ResultListener<ArrayList<Integer>> p2) { }
}
