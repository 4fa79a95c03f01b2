/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.sigmesh.bean;

public class AccessMessage extends Message {
    private byte[] parameters;

    public byte[] getParameters() { return parameters; }
    public void setParameters(byte[] parameters) { this.parameters = parameters; }
}
