/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.sdk.bean;

public class SigMeshBean {
    public SigMeshBean() { }
    public String getAppkey() { return null; }
    public String getMeshId() { return null; }
    public String getNetWorkkey() { return null; }
    public void setAppkey(String p0) { }
    public void setNetWorkkey(String p0) { }
}
