/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** Base of a batch mesh activation: keeps the devices, the cancel flag and the results. */
public abstract class BaseBatchActivator {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final List<SigMeshSearchDeviceBean> searchDeviceBeans;
    protected final List<DeviceBean> succeeded = new ArrayList<>();
    protected final List<String> failed = new ArrayList<>();
    private boolean cancelled;
    private boolean finished;

    public BaseBatchActivator(List<SigMeshSearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
    }

    abstract void startProvisioning(List<SigMeshSearchDeviceBean> searchDeviceBeans);

    abstract void onCancel();

    public void cancel() {
        cancelled = true;
        onCancel();
    }

    public boolean isCancelled() { return cancelled; }

    public void reportSuccess(String mac, DeviceBean deviceBean) { succeeded.add(deviceBean); }

    public void failDevice(String mac, String code, String msg) { failed.add(mac); }

    public void failAll(List<SigMeshSearchDeviceBean> devices, String code, String msg) {
        for (SigMeshSearchDeviceBean device : devices) failed.add(device.getMacAdress());
    }

    public void finishAll() { finished = true; }
}
