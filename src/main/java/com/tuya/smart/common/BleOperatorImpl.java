/*
 * Implements ITuyaBleOperator by forwarding each call to a shared helper. Connect, disconnect and
 * status registration go to NormalBleConnectManager.INSTANCE, and scanning goes to LeScanManager's
 * singleton. Adapter queries go to BluetoothHelper's static methods, and RSSI reads go to the
 * client held by BleClientHolder. The class keeps no state, so any number of instances act the
 * same.
 */
package com.tuya.smart.common;

import com.tuya.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.manager.NormalBleConnectManager;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blescan.utils.BluetoothHelper;
import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.LeConnectResponse;
import com.tuya.smart.android.ble.api.LeConnectStatusResponse;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

public class BleOperatorImpl implements ITuyaBleOperator {

    @Override
    public void registerBleConnectStatus(String devId, LeConnectStatusResponse connectStatusResponse) {
        NormalBleConnectManager.INSTANCE.registerBleConnectStatus(devId, connectStatusResponse);
    }

    @Override
    public void unregisterBleConnectStatus(String devId) {
        NormalBleConnectManager.INSTANCE.unregisterBleConnectStatus(devId);
    }

    @Override
    public void disconnectBleDevice(String devId) {
        NormalBleConnectManager.INSTANCE.disconnectBleDevice(devId);
    }

    @Override
    public void connectBleDevice(String devId, LeConnectResponse leConnectResponse) {
        NormalBleConnectManager.INSTANCE.connectBleDevice(devId, leConnectResponse);
    }

    @Override
    public void startLeScan(int timeOut, ScanType scanType, TyBleScanResponse tyBleScanResponse) {
        LeScanManager.getInstance().startScan(timeOut, scanType, tyBleScanResponse);
    }

    @Override
    public void stopLeScan() {
        LeScanManager.getInstance().stopScan();
    }

    @Override
    public boolean openBluetooth() {
        return BluetoothHelper.openBluetooth();
    }

    @Override
    public boolean closeBluetooth() {
        return BluetoothHelper.closeBluetooth();
    }

    @Override
    public boolean isBluetoothOpened() {
        return BluetoothHelper.isBluetoothEnabled();
    }

    @Override
    public boolean isBleSupported() {
        return BluetoothHelper.isBleSupported();
    }

    @Override
    public int getBondState(String devId) {
        // The device id is passed to BluetoothHelper as given and its bond state is returned
        // unchanged.
        int bondedState = BluetoothHelper.getBondState(devId);
        return bondedState;
    }



    @Override
    public void clearLeCache() {
        DeviceScanCache.INSTANCE.clearCache();
        // Both caches are emptied, DeviceScanCache first and then LeScanManager's, so results from
        // either source are dropped.
        LeScanManager.getInstance().clearCache();
    }

    @Override
    public void readBluetoothRssi(String deviceId, BleRssiListener rssiListener) {
        BleClientHolder.getInstance().getClient().readRssi(deviceId, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer integer) {
                if (rssiListener != null) {
                    // The listener gets true only when the read's code is 0, and any other code
                    // gives false. The RSSI value is passed through as received, whichever way the
                    // read went. With a null listener the result is discarded.
                    rssiListener.onResult(code == 0, integer);
                }
            }
        });
    }
}
