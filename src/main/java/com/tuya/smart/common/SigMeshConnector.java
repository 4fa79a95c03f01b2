/*
 * Connects over BLE to one mesh device chosen through setSearchDeviceBean, reporting progress,
 * success, discovered services and failures to a MeshCallback. setSearchDeviceBean starts
 * connectDevice, which registers a status listener and then either reports success at once, when
 * the client already shows the device connected, or issues a connect with retry and timeout
 * options. reconnect refreshes the cache, schedules a disconnect and then a fresh connectDevice on
 * a main-thread handler. stopLogin cancels those pending steps and disconnects. The connectSuccess
 * flag is shared by the listener, the already-connected branch and callers, so success is reported
 * once per attempt and a later drop is reported as a failure.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.blelib.BluetoothClient;
import com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.tuya.sdk.blelib.connect.options.BleConnectOptions;
import com.tuya.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.model.BleGattProfile;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

/**
 * SIG Mesh连接器
 */
public class SigMeshConnector {

    private static final String TAG = "ConnectSigMesh";

    /**
     * Main-looper handler, so the delayed reconnect steps run on the main thread, and stopLogin
     * can cancel all of them at once.
     */
    private Handler handler;
    // 连接状态监听器
    private BleConnectStatusListener connectStatusListener;
    /**
     * The listeners read this field when an event fires, so a callback swapped in with setCallback
     * also receives events from a connection already in progress.
     */
    private MeshCallback callback;
    private BluetoothClient bluetoothClient;
    /**
     * Target device. While it is null, reconnect and setSearchDeviceBean report failure, and
     * refreshCache, discoverServices and stopLogin do nothing.
     */
    private SearchDeviceBean searchDeviceBean;
    // 刷新缓存
    private boolean refreshing;
    /**
     * Set on the first connected report of an attempt. It suppresses duplicate success
     * notifications and marks any later status as a broken connection.
     */
    private boolean connectSuccess = false;

    /**
     * Only captures the shared client and callback; no connection starts until setSearchDeviceBean
     * is given a device.
     */
    public SigMeshConnector(MeshCallback callback) {
        bluetoothClient = BleClientProvider.getInstance().getClient();
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Requires a non-null searchDeviceBean. Retries are 4 after reconnect (refreshing) and 3
     * otherwise, with a 4000 ms connect timeout and 2 service-discovery retries of 5000 ms each.
     */
    private void connectDevice() {
        connectSuccess = false;
        // 连接状态监听器
        connectStatusListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                LogUtil2.i(TAG, "onConnectStatusChanged: " + mac + " status: " + status);
                // 连接
                if (status == 16) {
                    // Status 16 is the one handled as connected. Only the first such report in an
                    // attempt sends onProgress and then onConnectSuccess with the refreshing flag.
                    LogUtil2.d(TAG, "connect onSuccess");
                    // 通知
                    if (!connectSuccess) {
                        callback.onProgress(searchDeviceBean, "20018");
                        callback.onConnectSuccess(searchDeviceBean, refreshing);
                    }
                    // 连接成功
                    connectSuccess = true;
                }
                else if(connectSuccess) {
                    // 这里表示在配网的连接过程中连接已经成功过但是后面接收到了断开连接的回调
                    LogUtil2.i(TAG, "unknow error connect break off");
                    // Any other status after a success is reported as failure 210035. The flag is
                    // cleared, so a later status 16 notifies success again.
                    callback.onFail(searchDeviceBean, "210035", "connect break off");
                    connectSuccess = false;
                }
            }
        };

        // 重试次数
        int connectRetry = refreshing ? 4 : 3;
        // 注册监听
        bluetoothClient.registerConnectStatusListener(searchDeviceBean.getMacAdress(), connectStatusListener);
        // 连接参数
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(connectRetry)
                .setConnectTimeout(4000)
                .setServiceDiscoverRetry(2)
                .setServiceDiscoverTimeout(5000)
                .build();
        // 判断是否已经连接的请求下
        if (BleClientProvider.getInstance().getClient().getConnectStatus(searchDeviceBean.getMacAdress().toUpperCase()) == 2) {
            // When the client reports status 2 for the upper-cased address, no connect is issued,
            // and success is reported without a call to onServicesDiscovered.
            LogUtil2.d(TAG, "already connect success just notify");
            // 通知
            if (!connectSuccess) {
                callback.onProgress(searchDeviceBean, "20018");
                callback.onConnectSuccess(searchDeviceBean, refreshing);
            }
            // 连接成功
            connectSuccess = true;
        }
        // 未连接
        else {
            // 连接
            bluetoothClient.connect(searchDeviceBean.getMacAdress(), options, new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile data) {
                    // Code 0 passes the discovered services on. Any other code reports 20019 and
                    // unregisters the listener, so later status changes no longer reach the
                    // callback.
                    LogUtil2.i(TAG, "connect response: " + code);
                    // 连接失败
                    if (code != 0) {
                        callback.onFail(searchDeviceBean, "20019", "connect fail " + code); // 20019 is failed
                        unregisterListener();
                    }
                    // 连接成功
                    else {
                        LogUtil2.i(TAG, "service size: " + data.getServices().size());
                        callback.onServicesDiscovered(data.getServices());
                    }
                }
            });
        }
    }

    /**
     * 重连
     */
    public void reconnect() {
        // 判断连接设备
        if (searchDeviceBean == null) {
            // With no device, the failure is reported with a null bean and nothing is scheduled.
            LogUtil2.i(TAG, "searchDeviceBean is null");
            // 通知错误
            callback.onFail(null, "20019", "searchDeviceBean is null");// 20019 is failed
            return;
        }
        // 刷新缓存后重新连接
        refreshing = true;
        connectSuccess = false;
        // Unregistering first keeps the scheduled disconnect from reaching the old listener and
        // being reported as a connection break.
        unregisterListener();
        bluetoothClient.refreshCache(searchDeviceBean.getMacAdress()); // 刷新缓存
        // Order: the cache is refreshed at once, the disconnect follows after 500 ms and a new
        // connect after 3000 ms. Both are posted to the handler so stopLogin can cancel them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothClient.disconnect(searchDeviceBean.getMacAdress());
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs with refreshing true, so it uses 4 retries and passes true to
                // onConnectSuccess.
                connectDevice();
            }
        }, 3000);
    }

    /**
     * 停止登录
     */
    public void stopLogin() {
        LogUtil2.d(TAG, "stopLogin");
        this.connectSuccess = false;
        // Removes every pending runnable, including any delayed reconnect steps.
        handler.removeCallbacksAndMessages(null);
        if (searchDeviceBean != null) {
            LogUtil2.d(TAG, "stopLogin mac: " + searchDeviceBean.getMacAdress());
            // The listener is removed before the disconnect so the disconnect is not reported as
            // failure 210035.
            unregisterListener();
            disconnectAndRefreshCache(searchDeviceBean.getMacAdress());
        }
    }

    /**
     * 注销连接状态监听
     */
    public void unregisterListener() {
        // 注销监听
        if (searchDeviceBean != null && connectStatusListener != null) {
            // Only the listener from the most recent connectDevice call is removed, because each
            // call overwrites the field.
            bluetoothClient.unregisterConnectStatusListener(searchDeviceBean.getMacAdress(), connectStatusListener);
        }
    }

    /**
     * 销毁时调用
     */
    public void onDestroy() {
        LogUtil2.d(TAG, "onDestroy");
        // Same teardown as stopLogin; the device and callback fields stay set.
        stopLogin();
    }

    public boolean isConnectSuccess() {
        // Reflects the latest status event or already-connected check, and is reset by stopLogin,
        // reconnect and a reported break.
        return connectSuccess;
    }

    public void setCallback(MeshCallback callback) {
        this.callback = callback;
    }

    public void setSearchDeviceBean(SearchDeviceBean searchDeviceBean) {
        this.searchDeviceBean = searchDeviceBean;
        // Each newly set device starts a normal attempt, not a refresh.
        this.refreshing = false;
        // 判断连接设备
        if (this.searchDeviceBean == null) {
            LogUtil2.i(TAG, "searchDeviceBean is null");
            // 通知错误
            callback.onFail(null, "20019", "searchDeviceBean is null");// 20019 is failed
            return;
        }
        // 连接设备
        connectDevice();
    }

    /**
     * 刷新缓存
     */
    public void refreshCache() {
        if (this.searchDeviceBean == null) {
            return;
        }
        LogUtil2.i(TAG, "doRefreshCache");
        // Refreshes the cached data for the device without disconnecting.
        bluetoothClient.refreshCache(this.searchDeviceBean.getMacAdress());
    }

    /**
     * 重新发现服务
     * @param listener Listener
     */
    public void discoverServices(final BleDiscovery.Listener listener) {
        if (this.searchDeviceBean == null) {
            return;
        }
        LogUtil2.i(TAG, "doDiscoveryServices");
        // The result goes only to the given listener, not to the MeshCallback. With a null
        // listener the discovery still runs, but its result is dropped.
        this.bluetoothClient.discoveryServices(this.searchDeviceBean.getMacAdress(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (listener != null) {
                    if (code != 0) {
                        LogUtil2.i(TAG, "discoveryServices fail");
                        listener.onFail(String.valueOf(code), "discoveryServices fail");
                    }
                    else {
                        LogUtil2.i(TAG, "discoveryServices success");
                        listener.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * 断开并刷新
     * @param mac 蓝牙地址
     */
    private void disconnectAndRefreshCache(String mac) {
        // Skips a null or empty address.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // The device is disconnected before its cache is refreshed.
        bluetoothClient.disconnect(mac);
        bluetoothClient.refreshCache(mac);
    }
}
