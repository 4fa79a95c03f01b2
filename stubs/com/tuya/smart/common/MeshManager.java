/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class MeshManager {
    private static final MeshManager INSTANCE = new MeshManager();

    public static MeshManager getInstance() { return INSTANCE; }
    public MessageParser getMessageParser() { return null; }
    public int getSequenceNumber() { return 0; }
    public void registerNode(Object provisionedMeshNode, String appKey, String netKey, int sequence, SecurityCallback callback) { }
    public void release() { }
    public void setMtu(Integer p0) { }
}
