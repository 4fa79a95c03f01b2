/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.blemesh.bean;

/**
 * Setters here keep nothing and getters give 0 or null, unlike the SDK's bean.
 */
public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    public int getMeshAddress() { return 0; }
    public byte[] getProductId() { return null; }
    public int getProductIdentifier() { return 0; }
    public int getVersionIdentifier() { return 0; }
    public void setCompanyIdentifier(int p0) { }
    public void setMeshAddress(int p0) { }
    public void setProductId(byte[] p0) { }
    public void setProductIdentifier(int p0) { }
    public void setVersionIdentifier(int p0) { }
}
