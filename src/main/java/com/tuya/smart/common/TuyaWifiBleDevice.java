/*
 * Wraps a Wi-Fi device object made by ModuleBusiness.newWiFiDeviceIntance for a device that can
 * also be reached over BLE, and implements ITuyaDevice mostly by forwarding to that object. The
 * three-argument publishDps chooses a channel on each call: normally the Wi-Fi device, or
 * TuyaBleManager with uuid when the phone has no network or the device is offline both ways and
 * the BLE status for devId is 12. removeDevice and resetFactory run the Wi-Fi operation first and,
 * once it succeeds, also start the BLE one. Device listeners go through a DevListenerManager that
 * is created lazily and discarded by onDestroy or unRegisterDevListener.
 */
package com.tuya.smart.common;

import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public class TuyaWifiBleDevice implements ITuyaDevice {


    private static final String TAG = "tyble_TuyaWifiDevice";
    /**
     * This is null until the first registerDevListener and goes back to null after onDestroy or
     * unRegisterDevListener, so it exists only while a listener is registered.
     */
    private DevListenerManager listenerManager;
    /**
     * uuid is the key passed to the BLE-side calls in publishDps, removeDevice and resetFactory,
     * and to DevListenerManager. devId is used for device bean lookups and BLE status checks.
     */
    private String uuid;
    private ITuyaDevice wifiDevice;
    private String devId;

    public TuyaWifiBleDevice(String devId, String uuid) {
        L.d(TAG, "TuyaWiFiBleDevice() called with: devId = [" + devId + "], uuid = [" + uuid + "]");
        this.devId = devId;
        this.uuid = uuid;
        // wifiDevice is set only here and never reassigned. Every method null-checks it, so a null
        // result here turns later calls into no-ops or error callbacks.
        this.wifiDevice = ModuleBusiness.INSTANCE.newWiFiDeviceIntance(devId);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy() called");
        if (listenerManager != null) {
            // The manager is destroyed before wifiDevice and then set to null, so a later
            // registerDevListener builds a fresh one instead of reusing a destroyed manager.
            this.listenerManager.onDestroy();
            this.listenerManager = null;
        }
        if (wifiDevice != null) {
            wifiDevice.onDestroy();
        }
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback iTuyaDeviceUpgradeStatusCallback) {
        // When wifiDevice is null, this and most other plain forwarders do nothing and never call
        // their callback. Only renameDevice, removeDevice, resetFactory and updateIcon report
        // "device not found" style errors in that case.
        if (wifiDevice != null) {
            wifiDevice.registerUpgradeStatusListener(iTuyaDeviceUpgradeStatusCallback);
        }
    }

    @Override
    public void saveDeviceProperty(String s, String s1, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.saveDeviceProperty(s, s1, iResultCallback);
        }
    }

    @Override
    public void renameDevice(String s, final IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            // The wrapper only adds null checks, so a null iResultCallback is tolerated, and error
            // codes and messages reach the caller unchanged.
            wifiDevice.renameDevice(s, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (iResultCallback != null) {
                        iResultCallback.onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess() {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess();
                    }
                }
            });
        } else {
            if (iResultCallback != null) {
                iResultCallback.onError("error", "device not found");
            }
        }
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
        if (wifiDevice != null) {
            wifiDevice.requestWifiSignal(wifiSignalListener);
        }
    }

    @Override
    public void registerDeviceListener(IDeviceListener iDeviceListener) {
        if (wifiDevice != null) {
            wifiDevice.registerDeviceListener(iDeviceListener);
        }
    }

    @Override
    public void publishDps(String data, IResultCallback iResultCallback) {
        L.i(TAG, "publishDps:" + data + " this " + this);
        // The bean is fetched on every call, so the online flags checked below are whatever
        // ModuleBusiness holds at the moment of publishing.
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean != null) {
            boolean networdAvailable = NetworkUtil.networkAvailable(TuyaSmartNetWork.getAppContext());
            // BLE is tried when the phone has no network, or when the device is neither virtual,
            // cloud online nor local online. For example, a phone with no network takes this
            // branch even if the bean says cloud online, while a virtual device on a phone with
            // network skips it.
            if (!networdAvailable || (!deviceBean.isVirtual() && !deviceBean.isCloudOnline() && !deviceBean.getIsLocalOnline())) {
                //ble
                if (TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 12) {
                    L.d(TAG, "publishDps: ble channel");
                    TuyaBleManager.INSTANCE.publishDps(devId, data, uuid, iResultCallback);
                } else {
                    L.d(TAG, "publishDps:  error channel");
                    // Here the Wi-Fi device is used even though the checks above judged it
                    // unreachable, so any failure is reported by wifiDevice's own callback.
                    if (wifiDevice != null) {
                        wifiDevice.publishDps(data, iResultCallback);
                    }
                }
                // Returning here keeps the send on the path below from running a second time.
                return;
            }
            L.d(TAG, "publishDps: wifi publish channel cloudOnline = " + deviceBean.isCloudOnline() + ", localOnline = " + deviceBean.getIsLocalOnline());
        } else {
            // Without a device bean nothing is sent on either channel, and the caller gets a
            // "device not found" error.
            if (iResultCallback != null) {
                iResultCallback.onError("error", "device not found");
            }
            return;
        }


        // This is reached only with network available and the device virtual, cloud online or
        // local online.
        if (wifiDevice != null) {
            wifiDevice.publishDps(data, iResultCallback);
        }

    }

    @Override
    public void publishDps(String s, TYDevicePublishModeEnum tyDevicePublishModeEnum, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.publishDps(s, tyDevicePublishModeEnum, iResultCallback);
        }
    }

    @Override
    public void publishCommands(Map<String, Object> map, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.publishCommands(map, iResultCallback);
        }
    }

    @Override
    public void queryData(String s, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.queryData(s, iResultCallback);
        }
    }

    /**
     * 获取功能号统计信息
     *
     * @param dpType
     * @param timeout
     * @param limit
     * @param dpCodes
     * @param callback
     */
    @Override
    public void getDataPointStat(DataPointTypeEnum dpType, long timeout, int limit, String dpCodes, IGetDataPointStatCallback callback) {
        if (wifiDevice != null) {
            wifiDevice.getDataPointStat(dpType, timeout, limit, dpCodes, callback);
        }
    }

    @Override
    public void removeDevice(final IResultCallback resultCallback) {
        if (wifiDevice != null) {
            wifiDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    // The BLE status is read when the Wi-Fi removal succeeds, so BLE cleanup with
                    // uuid runs only if status is 12 at that moment.
                    boolean isBle = TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 12;
                    if (isBle) {
                        // Both inner callbacks are empty, so the BLE removal's result is ignored.
                        // The caller's onSuccess runs right after the BLE call starts, not after
                        // it finishes.
                        TuyaBleManager.INSTANCE.removeDevice(uuid, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        } else {
            if (resultCallback != null) {
                resultCallback.onError("error", "not found device");
            }
        }
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.getDeviceProperty(iResultCallback);
        }
    }

    @Override
    public void resetFactory(final IResultCallback resultCallback) {

        if (wifiDevice != null) {
            wifiDevice.resetFactory(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    // The same pattern as removeDevice: the BLE reset runs only when status is 12
                    // once the Wi-Fi reset succeeds, and its result is ignored.
                    boolean isBle = TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 12;
                    if (isBle) {
                        TuyaBleManager.INSTANCE.resetFactory(uuid, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                    // The caller sees success as soon as the Wi-Fi reset succeeds, whether or not
                    // a BLE reset was started.
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        } else {
            if (resultCallback != null) {
                resultCallback.onError("error", "not found device");
            }
        }
    }


    @Override
    public void getDpList(List<String> list, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.getDpList(list, iResultCallback);
        }
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> list, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.getInitiativeQueryDpsInfoWithDpsArray(list, iResultCallback);
        }
    }

    @Override
    public void getDp(String s, IResultCallback iResultCallback) {
        if (wifiDevice != null) {
            wifiDevice.getDp(s, iResultCallback);
        }
    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        L.d(TAG, "registerDevListener() called with: iDevListener = [" + iDevListener + "]");
        if (this.listenerManager == null) {
            // The manager is built once with the current devId, uuid and wifiDevice, and later
            // registrations reuse it until it is destroyed.
            this.listenerManager = new DevListenerManager(this.devId, this.uuid, wifiDevice);
        }
        this.listenerManager.setDevListener(iDevListener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listenerManager != null) {
            // This destroys the whole manager rather than detaching one listener, and the next
            // registerDevListener creates a new one.
            listenerManager.onDestroy();
            listenerManager = null;
        }
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {
        if (wifiDevice != null) {
            wifiDevice.registerWarnMessageListener(iWarningMsgListener);
        }
    }

    @Override
    public void updateIcon(File file, IResultCallback resultCallback) {
        // Like renameDevice, this one reports an error through the callback when wifiDevice is null.
        if (wifiDevice != null) {
            // resultCallback is passed straight through, unlike renameDevice, which wraps it in
            // null checks.
            wifiDevice.updateIcon(file, resultCallback);
        } else if (resultCallback != null) {
            resultCallback.onError("error", "device not found");
        }
    }
}
