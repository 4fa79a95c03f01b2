/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * One device, returned by TuyaHomeSdk.newDeviceInstance(devId).
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own BLE device (com/tuya) implements every member below; the members past the first two
 * have plain default bodies here, as no device of the app answers them.
 */
public interface ITuyaDevice {
    void removeDevice(IResultCallback callback);

    void onDestroy();

    default void registerDevListener(IDevListener listener) { }
    default void unRegisterDevListener() { }
    default void registerDeviceListener(IDeviceListener listener) { }
    default void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) { }
    default void registerWarnMessageListener(IWarningMsgListener listener) { }
    default void requestWifiSignal(WifiSignalListener listener) { }
    default void saveDeviceProperty(String key, String value, IResultCallback callback) { }
    default void getDeviceProperty(IPropertyCallback<Map> callback) { }
    default void renameDevice(String name, IResultCallback callback) { }
    default void updateIcon(File icon, IResultCallback callback) { }
    default void publishDps(String dps, IResultCallback callback) { }
    default void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) { }
    default void publishCommands(Map<String, Object> commands, IResultCallback callback) { }
    default void queryData(String data, IResultCallback callback) { }
    default void getDp(String dpId, IResultCallback callback) { }
    default void getDpList(List<String> dpIds, IResultCallback callback) { }
    default void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) { }
    default void getDataPointStat(DataPointTypeEnum type, long timeout, int limit, String dpCodes, IGetDataPointStatCallback callback) { }
    default void resetFactory(IResultCallback callback) { }
}
