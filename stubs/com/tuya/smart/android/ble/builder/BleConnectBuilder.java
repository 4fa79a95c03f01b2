/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder {
    private String devId;
    private Level level = Level.NORMAL;
    private boolean directConnect;

    public BleConnectBuilder setDevId(String devId) { this.devId = devId; return this; }
    public BleConnectBuilder setLevel(Level level) { this.level = level; return this; }
    public BleConnectBuilder setDirectConnect(boolean directConnect) { this.directConnect = directConnect; return this; }

    public String getDevId() { return devId; }
    public Level getLevel() { return level; }
    public boolean isDirectConnect() { return directConnect; }

    public enum Level {
        NORMAL, FORCE
    }
}
