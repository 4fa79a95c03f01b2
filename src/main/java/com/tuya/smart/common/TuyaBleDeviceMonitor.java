/*
 * Merges BLE, cloud, Zigbee and MQTT signals for one device into a single IDevListener. The
 * constructor registers for BLE notifications and joins the SDK event bus. If the device-list
 * plugin exists, it also subscribes to MQTT dp and status results, and it caches the parent id,
 * node id, mesh id and name from the DeviceBean. A status change is always recomputed from BLE
 * state and then cloud state, not taken from the event. onDestroy releases every registration,
 * while unregisterDevListener drops only the listener and the BLE notify subscription, leaving the
 * bus and MQTT subscriptions active.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.manager.WiFiOperateController;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEvent;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.bean.DeviceBean;

public final class TuyaBleDeviceMonitor implements NetWorkStatusEvent, BleLinkEvent, DeviceUpdateEvent, ZigbeeSubDevDpUpdateEvent {

    private static final String LOG_TAG = "TuyaBleMonitor";
    /**
     * The empty defaults stay in place when no DeviceBean is cached. parentId is what mesh dp and
     * status results are matched against.
     */
    private String parentId = "";
    private String nodeId = "";
    private String meshId = "";
    private String devId;
    private String uuid;
    private String deviceName = "";
    private IDevListener devListener;
    private ITuyaDeviceListManager deviceListManager;

    /**
     * Reset to false by onDestroy and unregisterDevListener, so a later online link event
     * registers for BLE notify again.
     */
    private boolean bleNotifyRegistered;

    private DpStatusListener bleNotifyListener = new DpStatusListener() {

        @Override
        public void onDpStatusNotified(String dpsBuffer) {
            if (devListener != null) {
                logMessage("onNotifyDpStatus: update dps listener = " + devListener);
                devListener.onDpUpdate(devId, dpsBuffer);
            } else {
                // Inside the anonymous listener, this refers to the listener object, not the
                // monitor.
                logMessage("mIDevListener is null --- " + this);
            }
        }


        @Override
        public void onNotifyCleared() {
        }
    };

    /**
     * MQTT dp results go to handleDpResult, and status results below go to
     * handleDeviceStatusResult.
     */
    private MeshListener<MqttDpResult> dpResultListener = new MeshListener<MqttDpResult>() {
        @Override
        public void onResult(MqttDpResult object) {
            handleDpResult(object);
        }
    };

    private MeshListener<MqttDeviceStatusResult> deviceStatusListener = new MeshListener<MqttDeviceStatusResult>() {
        @Override
        public void onResult(MqttDeviceStatusResult object) {
            handleDeviceStatusResult(object);
        }
    };

    public TuyaBleDeviceMonitor(String devId, String uuid) {
        this.devId = devId;
        this.uuid = uuid;

        this.bleNotifyRegistered = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(uuid, bleNotifyListener);
        TuyaSdk.getEventBus().register(this);

        // Without the plugin, deviceListManager stays null, so no MQTT subscriptions are made here
        // and onDestroy skips releasing them.
        DeviceListPlugin temp = PluginRegistry.getPlugin(DeviceListPlugin.class);
        if (temp != null) {
            deviceListManager = temp.getDeviceListManager();
        }

        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (null != deviceBean) {
            this.parentId = deviceBean.getParentId();
            this.nodeId = deviceBean.getNodeId();
            this.deviceName = deviceBean.getName();
            this.meshId = deviceBean.getMeshId();
        }

        logMessage("TuyaBleMonitor() called with: devId = [" + devId + "], uuid = [" + uuid + "], mParentId= " + parentId + ", mNodeId = " + nodeId + ",meshId  = " + meshId);

        if (null != deviceListManager) {
            deviceListManager.registerDeviceMqttListener(MqttDeviceStatusResult.class, deviceStatusListener);
            deviceListManager.registerDeviceMqttListener(MqttDpResult.class, dpResultListener);
        }
    }

    private void notifyStatusChanged() {
        // The device counts as locally online only when its BLE status equals 12. In that case
        // cloud state is never queried; any other status reports the cloud online value instead.
        boolean isLocalOnline = TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 12;
        boolean mergeStatus;
        if (!isLocalOnline) {
            mergeStatus = WiFiOperateController.INSTANCE.isBleDeviceCloudOnline(devId);
        } else {
            mergeStatus = isLocalOnline;
        }

        logMessage("notifyStatusChanged: mergeStatus = " + mergeStatus + ", isLocalOnline = " + isLocalOnline + ", device = " + deviceName + ", uuid = " + uuid);

        if (devListener != null) {
            devListener.onStatusChanged(devId, mergeStatus);
        }
    }

    @Override
    public void onEvent(BleLinkEventModel bleLinkEventModel) {
        logMessage("onEvent() called with: bleLinkEventModel = [" + bleLinkEventModel + "]");
        if (bleLinkEventModel.isOnline() && TextUtils.equals(bleLinkEventModel.getDevId(), devId)) {
            if (!bleNotifyRegistered) {
                bleNotifyRegistered = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(uuid, bleNotifyListener);
            }
        }
        // Any link event for this device, online or offline, triggers a fresh merged status rather
        // than using the event's own flag.
        if (devListener != null && TextUtils.equals(bleLinkEventModel.getDevId(), devId)) {
            notifyStatusChanged();
        }

    }

    @Override
    public void onEventMainThread(DeviceUpdateEventModel event) {
        logMessage("onEventMainThread:  event = " + event);
        if (TextUtils.equals(event.getDevId(), devId) && devListener != null) {
            // Mode 1 reports removal and mode 2 reports an info update; other modes are ignored.
            if (event.getMode() == 1) {
                devListener.onRemoved(devId);
            } else if (event.getMode() == 2) {
                devListener.onDevInfoUpdate(devId);
            }
        }
    }


    public void onDestroy() {
        logMessage("onDestroy: ");
        devListener = null;
        bleNotifyRegistered = false;
        TuyaBleManager.INSTANCE.unregisterBLENotifyListener(uuid, bleNotifyListener);
        TuyaSdk.getEventBus().unregister(this);
        if (null != deviceListManager) {
            deviceListManager.unRegisterDeviceMqttListener(MqttDeviceStatusResult.class, deviceStatusListener);
            deviceListManager.unRegisterDeviceMqttListener(MqttDpResult.class, dpResultListener);

        }
    }


    public void registerDevListener(IDevListener listener) {
        logMessage("registerDevListener: listener = " + listener);
        devListener = listener;
    }

    /**
     * The bus and MQTT subscriptions stay active, and because the flag is reset, an online link
     * event can register BLE notify again.
     */
    public void unregisterDevListener() {
        logMessage("unregisterDevListener: ");
        this.bleNotifyRegistered = false;
        TuyaBleManager.INSTANCE.unregisterBLENotifyListener(uuid, bleNotifyListener);
        this.devListener = null;
    }


    /**
     * Network availability is forwarded under this device's id for every event, whichever device
     * it concerns.
     */
    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        if (devListener != null) {
            devListener.onNetworkStatusChanged(devId, eventModel.isAvailable());
        }
    }

    @Override
    public void onEventMainThread(ZigbeeSubDevDpUpdateEventModel event) {
        logMessage("onEventMainThread: bean " + event.getMeshId() + ", dps = " + event.getDps() + ", devId = " + event.getDevId() + ", name = " + deviceName + ", this = " + this);
        // The event's mesh id is resolved to a DeviceBean, and its dps are forwarded only when
        // that bean's devId equals this device's parentId, under this device's own devId.
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(event.getMeshId());
        if (bean != null && TextUtils.equals(parentId, bean.getDevId())) {
            if (devListener != null) {
                devListener.onDpUpdate(devId, event.getDps());
            }
        }
    }

    private void handleDpResult(MqttDpResult result) {
        logMessage("on_MQ_4_Result: bean " + result.getMeshId() + ", dps = " + result.getDps() + ", devId = " + result.getDevId() + ", name = " + deviceName + ", this = " + this);
        // Uses the same parent match as the Zigbee handler; results for other mesh ids are
        // dropped.
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(result.getMeshId());
        if (bean != null && TextUtils.equals(parentId, bean.getDevId())) {
            if (devListener != null) {
                devListener.onDpUpdate(devId, result.getDps());
            }
        }
    }

    /**
     * Every message goes to the logcat tag and to the local recorder under "local_monitor".
     */
    public void logMessage(String message) {
        L.i(LOG_TAG, message);
        LocalLogRecorder.INSTANCE.record("local_monitor", message);
    }

    public void onDpsChanged(String dpsLocalString) {
        // Null, empty and "{}" payloads are dropped, so an empty dp map never reaches the
        // listener.
        if (devListener != null && !TextUtils.isEmpty(dpsLocalString) && !TextUtils.equals(dpsLocalString, "{}")) {
            devListener.onDpUpdate(devId, dpsLocalString);
        }
    }

    private void handleDeviceStatusResult(MqttDeviceStatusResult result) {
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(result.getMeshId());
        // Only the mesh id of the result is used; a match triggers a full status recompute.
        if (bean != null && TextUtils.equals(parentId, bean.getDevId())) {
            notifyStatusChanged();
        }
    }
}
