/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;
import java.util.Map;
import java.util.UUID;

/**
 * Connection state of one BLE device, as an interface: every default method does nothing and
 * returns null, zero or false, so an implementation must supply only the abstract methods, from
 * addConnectListener through writeFrameNoResponse.
 */
public interface BleControllerState {
    default void connect() { }
    default void disconnect() { }
    default void disconnectWithCallback(IResultCallback p0) { }
    default Object getDeviceInfo() { return null; }
    default BLEDpResponseBean getDpResponse() { return null; }
    default long getLastActiveTime() { return 0; }
    default boolean isInConfig() { return false; }
    default boolean isPaired() { return false; }
    default void publishDps(String p0, String p1, IResultCallback p2) { }
    default int readRssi(BleRssiListener p0) { return 0; }
    default void registerTaskListener(DeviceTaskListener p0) { }
    default void releaseWithCallback(IResultCallback p0) { }
    default void setConnectParams(boolean isDirectly, boolean isForce, String address, int deviceType, String localKey, String devId, String uuid, String productId, String deviceName, Map<String,Object> params) { }
    default void setPairStatusListener(PairStatusListener p0) { }
    default void start() { }
    default void startDataChannel(DataChannelListener p0) { }
    default void startUpgrade(String p0, int p1, String p2, OnBleUpgradeListener p3) { }
    default void stopConfig() { }
    default void stopDataChannel() { }
    default void unregisterTaskListener(DeviceTaskListener p0) { }
    void addConnectListener(PairStatusListener p0);
    void addDpListener(DpStatusListener p0);
    void clearDeviceInfo();
    void connectDevice();
    long getConnectTime();
    String getDevId();
    String getDeviceName();
    int getDeviceType();
    BLEDpResponseBean getDpResponseBean();
    boolean isConfigured();
    boolean isConnecting();
    void printState();
    int readRssi2(BleRssiListener p0);
    void removeDpListener(DpStatusListener p0);
    void requestErrorState();
    void retryIndirectConnect();
    void setPairParams(boolean p0, boolean p1, String p2, int p3, String p4, String p5, String p6, String p7, String p8, Map<String,Object> p9);
    boolean writeFrame(UUID p0, UUID p1, byte[] p2);
    boolean writeFrameNoResponse(UUID p0, UUID p1, byte[] p2);
}
