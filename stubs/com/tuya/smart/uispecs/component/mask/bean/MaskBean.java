/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.mask.bean;

public class MaskBean {
    public MaskBean(int p0, String p1, boolean p2) { }
    public int getLayoutId() { return 0; }
}
