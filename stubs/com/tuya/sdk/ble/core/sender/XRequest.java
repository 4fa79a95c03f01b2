/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.sdk.ble.core.sender;

import java.util.UUID;

public class XRequest {
    public UUID getCharacter() { return null; }
    public UUID getCharacteristicUuid() { return null; }
    public XRequest.Level getLevel() { return null; }
    public byte[][] getPackets() { return null; }
    public UUID getServiceUuid() { return null; }
    public boolean isWithoutResponse() { return false; }
    public void onFailure(Exception p0) { }
    public void onSuccess() { }
    public void setCharacter(UUID p0) { }
    public void setSequence(int p0) { }
    public void setService(UUID p0) { }

    public static enum Level {
        NORMAL, BLOCK;
    }
}
