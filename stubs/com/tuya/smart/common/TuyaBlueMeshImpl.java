/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

public class TuyaBlueMeshImpl implements ITuyaBlueMesh {
    private final String meshId;

    public TuyaBlueMeshImpl(String meshId) { this.meshId = meshId; }

    /** No cloud here to add the node to; the callback is not called. */
    @Override
    public void addSubDev(String mac, String nodeId, String productKey, String version, String deviceKey, String mac2, String extraJson, IAddSubDevCallback callback) { }
}
