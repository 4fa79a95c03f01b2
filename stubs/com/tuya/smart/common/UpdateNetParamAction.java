/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

public class UpdateNetParamAction {
    public UpdateNetParamAction() { }
    public void execute(String mac, String appKey, MessageParser p2, int sequence, byte[] dst, BleDiscovery.Listener p5) { }
}
