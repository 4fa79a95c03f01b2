/*
 * Forwards one device's events to a single IDevListener that the caller sets. Events come from
 * three sources: BLE notify data, BLE link events on the SDK event bus, and callbacks from the
 * ITuyaDevice. The constructor registers with all three sources, and onDestroy undoes each
 * registration and drops the listener. Events are forwarded only while a listener is set. The
 * offline reconnect request and the retry of the BLE notify registration run even when no listener
 * is set.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DevListenerManager implements BleLinkEvent, BleMonitor {

    private static final String LOG_TAG = "BleWifiDeviceMonitor";

    private String devId;
    private String uuid;
    private IDevListener devListener;

    /**
     * Holds the result of the last BLE notify registration, so onEvent retries only after a failed
     * or released registration.
     */
    private boolean bleNotifyRegistered;

    private ITuyaDevice tuyaDevice;


    /**
     * BLE notify dps pass straight through, without the online check that internalDevListener
     * applies.
     */
    private DpStatusListener bleNotifyListener = new DpStatusListener() {

        @Override
        public void onDpStatusNotified(String dpsBuffer) {
            if (devListener != null) {

                L.i(LOG_TAG, "onNotifyDpStatus: update dps");
                devListener.onDpUpdate(devId, dpsBuffer);
            } else {
                L.e(LOG_TAG, "mIDevListener is null --- " + DevListenerManager.this);

            }
        }


        @Override
        public void onNotifyCleared() {


        }


    };


    /**
     * Registered on the ITuyaDevice and relays its callbacks to devListener, adding an online
     * filter and reconnect handling.
     */
    private IDevListener internalDevListener = new IDevListener() {
        @Override
        public void onDevInfoUpdate(String devId) {
            if (devListener != null) {
                devListener.onDevInfoUpdate(devId);
            }

        }

        // drop dp reports while the device is neither cloud nor locally online
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            if (devListener != null) {
                // If no DeviceBean is cached, the check is skipped and the update is forwarded.
                DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
                if (deviceBean != null) {
                    boolean localOnline = deviceBean.isCloudOnline() || deviceBean.getIsLocalOnline();
                    if (!localOnline) {
                        return;
                    }
                }
                devListener.onDpUpdate(devId, dpStr);
            }
        }

        @Override
        public void onRemoved(String devId) {
            if (devListener != null) {
                devListener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.d(LOG_TAG, "WIFI onStatusChanged() called with: devId = [" + devId + "], online = [" + online + "] this = "
                    + this + ", mIDevListener= " + devListener);
            // When the device reports offline, this queues a BLE connect task for it, with the id
            // sent as a one-element JSON array such as ["abc"].
            if (!online) {
                List<String> devIds = new ArrayList<>();
                devIds.add(devId);
                TuyaBleManager.INSTANCE.addConnectTask(JSON.toJSONString(devIds));
            }
            if (devListener != null) {
                devListener.onStatusChanged(devId, online);
            }
        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {
            if (devListener != null) {
                devListener.onNetworkStatusChanged(s, b);
            }
        }

    };

    public DevListenerManager(String devId, String uuid, ITuyaDevice tuyaDevice) {
        L.d(LOG_TAG, "BleWifiDeviceMonitor() called with: devId = [" + devId + "], uuid = [" + uuid + "] this = " + this);
        TuyaSdk.getEventBus().register(this);

        this.devId = devId;
        this.uuid = uuid;
        // The registration may fail here; onEvent retries it when this device next comes online
        // over BLE.
        this.bleNotifyRegistered = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(uuid, bleNotifyListener);
        this.tuyaDevice = tuyaDevice;

        if (tuyaDevice != null) {
            tuyaDevice.registerDevListener(internalDevListener);
        }
    }


    @Override
    public void onEvent(BleLinkEventModel bleLinkEventModel) {
        L.d(LOG_TAG, "BLELinkEventModel  isOnline = " + bleLinkEventModel.isOnline() + ",devId = " + bleLinkEventModel.getDevId() + ", mIDevListener = " + devListener);

        // The retry happens only on an online link event whose devId matches this device.
        if (bleLinkEventModel.isOnline() && TextUtils.equals(bleLinkEventModel.getDevId(), devId)) {
            if (!bleNotifyRegistered) {
                bleNotifyRegistered = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(uuid, bleNotifyListener);
            }
        }
        if (devListener != null && TextUtils.equals(bleLinkEventModel.getDevId(), devId)) {
            boolean isOnline = bleLinkEventModel.isOnline();
            // A BLE offline event is reported as online if the cached DeviceBean shows cloud or
            // local online, so BLE loss alone does not mark the device offline.
            if (!isOnline) {
                DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
                if (deviceBean != null) {
                    isOnline = deviceBean.isCloudOnline() || deviceBean.getIsLocalOnline();
                }

            }
            devListener.onStatusChanged(devId, isOnline);
        }
    }

    public void setDevListener(IDevListener devListener) {
        this.devListener = devListener;
    }


    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        TuyaBleManager.INSTANCE.unregisterBLENotifyListener(uuid, bleNotifyListener);
        bleNotifyRegistered = false;
        devListener = null;
        // The device callbacks are removed through unRegisterDevListener, and internalDevListener
        // is cleared here as well.
        internalDevListener = null;
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }

    }
}
