/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.connect.bean;

public class PairBean {
    public String address;
    public String authKey;
    public String devId;
    public String devName;
    public int deviceType;
    public boolean directly;
    public String dv;
    public boolean isForce;
    public boolean isPaired;
    public String loginKey;
    public String mv;
    public String newAuthKey;
    public String oldDevId;
    public String productId;
    public String pv;
    public String uuid;
    public PairBean() { }
}
