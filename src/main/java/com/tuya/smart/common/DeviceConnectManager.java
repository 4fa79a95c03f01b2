/*
 * Tracks Bluetooth LE connection tasks for devices, keyed by uuid. Requested devices become target
 * entries: those with a known address and type start at once through startTask2, and the rest wait
 * in targetDevices until a scan result with the same uuid fills them in. The maps targetDevices,
 * connectTasks, configCallbacks and statusListeners are the shared state. updateScanState decides
 * whether to scan, and the shared configListener passes task events on to callers and re-queues a
 * device when its failure code is 206. FORCE-level targets and config starts respect a cap of four
 * busy tasks, making room by disconnecting the least active task and retrying after 1.5 seconds.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.TargetDeviceBean;
import com.tuya.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.blelib.connect.listener.BluetoothStateListener;
import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConnectManager {

    private static final String LOG_TAG = "tyble_ConnectManager";
    /**
     * isReachConnectLimit2 returns true once this many tasks with a non-empty devId are paired or
     * in config.
     */
    private static final int MAX_CONNECT_COUNT = 4;
    /**
     * volatile is needed so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile DeviceConnectManager instance;
    /**
     * 60 000 ms. updateScanState posts timeoutRunnable with this delay each time it starts a scan.
     */
    private static final int TASK_TIMEOUT_MS = 60 * 1000;
    /**
     * lastConnectTime and lastConnectIdJson hold the last call that addConnectTask2 accepted, so
     * that it can drop a repeat arriving within 5 seconds.
     */
    private long lastConnectTime = 0;
    private String lastConnectIdJson = "";
    /**
     * Bound to the main looper, so the timeout and the delayed startTask2 retries all run on the
     * main thread. onBluetoothOpen clears every callback posted to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs when a scan has gone TASK_TIMEOUT_MS without matching every waiting target. It drops
     * the waiting targets and stops the scan, and leaves tasks already in connectTasks alone.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            L.e(LOG_TAG, "taskEffectiveTimeout: ");
            // updateScanState can post this runnable several times without removing earlier posts.
            // Removing them here keeps any queued copies from firing again.
            mHandler.removeCallbacks(timeoutRunnable);
            targetDevices.clear();
            DeviceBindManager.getInstance().stopScan();
        }
    };
    /**
     * 蓝牙开启监听器 蓝牙开启后主动扫描一次
     */
    private BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            L.i(LOG_TAG, "onBluetoothStateChanged() called with: openOrClosed = [" + openOrClosed + "]");
            // Only the switch to on acts: every known task is re-queued for scanning. Turning
            // Bluetooth off does nothing here.
            if (openOrClosed) {
                onBluetoothOpen();
            }
        }
    };

    /**
     * One listener shared by every task that startTask2 creates. Config callbacks are looked up by
     * uuid, and only devId-based work uses the bean or the devId argument.
     */
    private PairStatusListener configListener = new PairStatusListener() {
        @Override
        public void onDeviceConnected(String devId, DeviceBean deviceBean) {
            // The first argument is used as the configCallbacks key, which is the same uuid key
            // that startConfig registers under. The bean's own devId is used for the config status
            // and the report.
            L.i(LOG_TAG, "onConfigSuccess() called with: devId = [" + (deviceBean == null ? "null" : deviceBean.getDevId()) + "], uuid = [" + devId + "], devName = [" + (deviceBean != null ? deviceBean.getName() : "null") + "]");
            // With a null bean the method returns before the callbacks are removed, so any
            // registered config listeners stay in place.
            if (deviceBean == null) {
                return;
            }
            DeviceBindManager.getInstance().onDeviceBound(devId);
            ConfigStatusManager.setConfigStatus(deviceBean.getDevId(), true);
            // remove() rather than get() means each registered listener is told of the outcome
            // once. A later event for the same uuid finds no list.
            List<ITuyaBleConfigListener> callbacks = configCallbacks.remove(devId);
            if (callbacks != null && callbacks.size() > 0) {
                for (ITuyaBleConfigListener listener : callbacks) {
                    listener.onSuccess(deviceBean);
                }
            }
            BleConnectReporter.report(deviceBean.getDevId(), true);
            // Called after every task event so that scanning restarts once no task is still in
            // config.
            updateScanState();
        }

        @Override
        public void onConnectStatusChange(String uuid, String info) {
            if (!TextUtils.isEmpty(uuid)) {
                // Looked up by uuid here, while addStatusListener and removeStatusListener use
                // whatever key the caller passes.
                BleConnectStatusListener listener = statusListeners.get(uuid);
                if (listener != null) {
                    listener.onConnectStatusChanged(uuid, info);
                }
            }
        }


        @Override
        public void onDeviceDisconnected(String devId, String uuid, String devName, boolean isOtaOver) {
            L.e(LOG_TAG, "mConfigListener onDisConnect devId " + devId + " isOtaOver:" + isOtaOver);
            ConfigStatusManager.setConfigStatus(devId, false);
            if (!TextUtils.isEmpty(devId)) {
                BleConnectReporter.report(devId, false);
            }
            List<ITuyaBleConfigListener> callbacks = configCallbacks.remove(uuid);
            if (callbacks != null && callbacks.size() > 0) {
                for (ITuyaBleConfigListener listener : callbacks) {
                    // A disconnect reported during config counts as a failure for its listeners,
                    // and they always receive code 208 rather than a code from the task.
                    listener.onFail(BleErrorCodes.getProtocolCode(208), BleErrorCodes.getErrorMessage(208), null);
                }
            }
            updateScanState();
        }

        @Override
        public void onConnectFailed(String devId, String uuid, String devName, boolean isOtaOver, String code, String msg, Object data) {
            L.e(LOG_TAG, "onError() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "], errorCode = [" + code + "], errorMsg = [" + msg + "]");
            // Code 206 re-queues the device as a scan target and leaves its config callbacks and
            // status untouched. Any other code fails and removes the listeners with the task's own
            // code, message and data.
            if (TextUtils.equals(code, BleErrorCodes.getProtocolCode(206))) {
                addTargetByDevId(devId, isOtaOver);
            } else {
                ConfigStatusManager.setConfigStatus(devId, false);
                if (!TextUtils.isEmpty(devId)) {
                    BleConnectReporter.report(devId, false);
                }
                List<ITuyaBleConfigListener> callbacks = configCallbacks.remove(uuid);
                if (callbacks != null && callbacks.size() > 0) {
                    for (ITuyaBleConfigListener listener : callbacks) {
                        listener.onFail(code, msg, data);
                    }
                }
            }
            updateScanState();
        }
    };

    /**
     * 等待扫描匹配的目标设备
     */
    private List<TargetDeviceBean> targetDevices = Collections.synchronizedList(new ArrayList<TargetDeviceBean>());

    /**
     * 所有添加过的任务 {@link #startTask2}
     */
    private Map<String, BleControllerState> connectTasks = new ConcurrentHashMap<>();

    /**
     * 配网回调
     */
    private Map<String, List<ITuyaBleConfigListener>> configCallbacks = new ConcurrentHashMap<>();
    /**
     * Status listeners keyed by the string the caller gives to addStatusListener.
     */
    private Map<String, BleConnectStatusListener> statusListeners = new ConcurrentHashMap<>();

    /**
     * Runs once through getInstance. It registers for Bluetooth on/off changes, and re-matches
     * scan results whenever the bound-device list updates.
     */
    private DeviceConnectManager() {
        BleClientHolder.getInstance().getBleClient().registerBluetoothStateListener(bluetoothStateListener);
        DeviceBindManager.getInstance().setBindDeviceListener(new DeviceBindManager.BindDeviceListener() {
            @Override
            public void onUnbindDeviceListUpdate() {
            }

            @Override
            public void onBindDeviceListUpdate() {
                L.i(LOG_TAG, "onBindDeviceListUpdate: ");
                matchScanResults();
            }
        });
    }

    /**
     * connectTasks is keyed by uuid. For a lookup by devId, use getConnectTask, which scans the
     * values.
     */
    private BleControllerState findConnectTask(String uuid) {
        return connectTasks.get(uuid);
    }

    /**
     * Each new batch replaces the previous waiting set: the targets and the timeout are cleared
     * first. Devices that shouldAddConnectTask rejects, or that already have a task in config or
     * paired, are skipped.
     */
    public void addConnectTasks(List<BleConnectBuilder> builders) {
        if (builders == null || builders.isEmpty()) {
            return;
        }
        //有新的设备连接，重新清空超时机制
        targetDevices.clear();
        mHandler.removeCallbacks(timeoutRunnable);
        // This check comes after the clear, so with Bluetooth off the old waiting targets are
        // still dropped and nothing new is queued.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return;
        }
        List<TargetDeviceBean> targetList = new ArrayList<>();
        for (BleConnectBuilder builder : builders) {

            DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(builder.getDevId());
            if (!BleConnectHelper.shouldAddConnectTask(bean)) {
                continue;
            }
            // bean.getUuid() is reached only after shouldAddConnectTask has accepted the bean.
            BleControllerState task = findConnectTask(bean.getUuid());
            if (task != null && (task.isInConfig() || task.isPaired())) {
                L.d(LOG_TAG, "addConnectTask: already in pairing or paired ");
                continue;
            }
            TargetDeviceBean targetDeviceBean;
            // Direct connect builds the target with buildDirectTargetDevice, and all other
            // requests use buildTargetDevice.
            if (builder.isDirectConnect()) {
                targetDeviceBean = BleConnectHelper.buildDirectTargetDevice(bean);
            } else {
                targetDeviceBean = BleConnectHelper.buildTargetDevice(bean);

            }
            // The level is copied so that startConnectTasks can put FORCE targets first and apply
            // the connection limit to them.
            targetDeviceBean.level = builder.getLevel();
            targetList.add(targetDeviceBean);
        }
        startConnectTasks(targetList);
    }

    /**
     * Targets with no address, or with deviceType -1, go to the waiting list. The rest start now,
     * FORCE first. Example: [N1, F1, N2, F2] becomes [F1, N1], then [F1, N1, N2], then [F2, F1,
     * N1, N2], because each FORCE target is inserted at index 0.
     */
    private void startConnectTasks(List<TargetDeviceBean> targetList) {
        if (targetList.size() == 0) {
            return;
        }
        List<TargetDeviceBean> matchList = new ArrayList<>();
        for (TargetDeviceBean target : targetList) {
            if (TextUtils.isEmpty(target.address) || target.deviceType == -1) {
                addTargetDevice2(target);
            } else if (target.level == BleConnectBuilder.Level.FORCE) {
                matchList.add(0, target);
            } else {
                matchList.add(target);
            }
        }
        for (TargetDeviceBean target : matchList) {
            // Only FORCE targets check the limit. NORMAL targets start whatever the count.
            if (target.level == BleConnectBuilder.Level.FORCE) {
                boolean connectLimit = isReachConnectLimit2();
                if (!connectLimit) {
                    startTask2(target);
                } else {
                    //同时连接超过N台设备的限制，优化方案：在该设备连接之前，先主动断开超过限制的连接成功的设备
                    disconnectLeastActiveDevice();
                    // The disconnect is given 1.5 seconds before this target starts.
                    // onBluetoothOpen cancels the post if it has not run yet.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTask2(target);
                        }
                    }, 1500);
                }
            } else {
                startTask2(target);
            }
        }
        // Needed because waiting targets may have been added above.
        updateScanState();
    }

    /**
     * 重新加入到扫描，后续继续连接刚才断开的设备
     */
    private void onBluetoothOpen() {
        L.d(LOG_TAG, "reconnectAfterBleOpen() called ");
        targetDevices.clear();
        // Passing null clears the timeout and also any delayed startTask2 retries, because every
        // known task is about to be re-queued anyway.
        mHandler.removeCallbacksAndMessages(null);
        for (BleControllerState task : connectTasks.values()) {
            // Tasks without a devId cannot be rebuilt through addTargetByDevId, so they are not
            // re-queued.
            if (TextUtils.isEmpty(task.getDevId())) {
                continue;
            }
            addTargetByDevId(task.getDevId(), false);
        }
        updateScanState();
    }

    /**
     * Has three outcomes. With no waiting targets it cancels the timeout. With targets and no task
     * in config it scans, matches the cached results and arms the timeout. While any task is in
     * config it leaves the scan alone.
     */
    private void updateScanState() {
        L.d(LOG_TAG, "scanForTargetDevice  size = " + targetDevices.size() + ",isInConfig = " + isAnyInConfig());
        //目标设备为空，移除超时任务
        if (targetDevices.isEmpty()) {
            mHandler.removeCallbacks(timeoutRunnable);
        } else if (!isAnyInConfig()) {
            DeviceBindManager.getInstance().startScan();
            // Matches whatever is already in the scan cache, so targets seen before this scan can
            // start without waiting for new results.
            matchScanResults();
            mHandler.postDelayed(timeoutRunnable, TASK_TIMEOUT_MS);
        } else {
            L.e(LOG_TAG, "scanForTargetDevice: isInConfig");
            //正在配网，暂停扫描
        }
    }


    /**
     * A single task in config is enough to hold back scanning and to turn on the repeat filter in
     * addConnectTask2.
     */
    private boolean isAnyInConfig() {
        for (BleControllerState task : connectTasks.values()) {
            if (task.isInConfig()) {
                //正在配网，暂停扫描
                return true;
            }
        }
        return false;
    }

    /**
     * Always builds a scan-based target, never a direct one. It only queues the target, so callers
     * must run updateScanState afterwards.
     */
    private void addTargetByDevId(String devId, boolean isOtaOver) {
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (!BleConnectHelper.shouldAddConnectTask(bean)) {
            return;
        }
        TargetDeviceBean target = BleConnectHelper.buildTargetDevice(bean, isOtaOver);
        addTargetDevice2(target);
    }

    /**
     * 从最近的扫描结果中匹配需要连接的设备
     */
    private synchronized void matchScanResults() {
        // Compares each cached bound-device scan result with every waiting target by uuid. A
        // matched target takes the scanned type and address and is marked not direct.
        List<BLEScanDevBean> configDevBeenList = DeviceScanCache.INSTANCE.mBindDeviceList;
        L.i(LOG_TAG, "matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());
        if (configDevBeenList.size() == 0) {
            return;
        }
        List<TargetDeviceBean> matchList = new ArrayList<>();
        for (BLEScanDevBean dev : configDevBeenList) {
            L.i(LOG_TAG, "mac: " + dev.address);
            for (TargetDeviceBean target : targetDevices) {
                if (TextUtils.equals(dev.devUuId, target.uuid)) {
                    target.deviceType = dev.deviceType;
                    target.address = dev.address;
                    target.isDirectly = false;
                    // Stores "type#address" under the uuid, except for TYPE_RANDOM_ADDRESS and
                    // TYPE_UNCACHED devices.
                    if (dev.deviceType != BleDeviceType.TYPE_RANDOM_ADDRESS && dev.deviceType != BleDeviceType.TYPE_UNCACHED) {
                        DataKV.INSTANCE.saveV(target.uuid, target.deviceType + "#" + target.address);
                    }
                    matchList.add(target);
                }
            }
        }
        L.i(LOG_TAG, "matchScanResultAndTask() called  matchList = " + matchList.size());
        if (!matchList.isEmpty()) {
            //有匹配的任务 集中添加  停止扫描
            DeviceBindManager.getInstance().stopScan();
            // Matches leave the waiting list before they start. startConnectTasks sends back any
            // that still lack an address or have type -1, and its closing updateScanState scans
            // again if targets remain.
            targetDevices.removeAll(matchList);
            startConnectTasks(matchList);
        }
    }

    /**
     * Keeps at most one waiting entry per uuid: any older entry is removed and the new one is
     * added at the end.
     */
    private void addTargetDevice2(TargetDeviceBean deviceBean) {
        Iterator<TargetDeviceBean> iterator = targetDevices.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().uuid, deviceBean.uuid)) {
                iterator.remove();
            }
        }
        targetDevices.add(deviceBean);

        L.d(LOG_TAG, "addTargetDevice() size = [" + targetDevices.size() + "], target.devId = [" +
                deviceBean.devId + "], target.deviceName = [" + deviceBean.deviceName + "], target.address = [" + deviceBean.address + "] ");
    }

    /**
     * 检测连接的设备数量是否达到限制
     */
    private synchronized boolean isReachConnectLimit2() {
        // Tasks with an empty devId never count. Example: three paired tasks plus one in config,
        // all with devIds, gives count 4, which is at least 4, so the limit is reached.
        int count = 0;
        for (BleControllerState task : connectTasks.values()) {
            if (TextUtils.isEmpty(task.getDevId())) {
                continue;
            }
            if (task.isPaired() || task.isInConfig()) {
                count++;
            }
        }
        L.d(LOG_TAG, "isReachConnectLimit() called count = " + count);
        return count >= MAX_CONNECT_COUNT;
    }

    /**
     * 找到配网connect数量达到上限的前提下，找到当前任务中最早连接态的设备
     */
    private synchronized void disconnectLeastActiveDevice() {
        BleControllerState leastTask = null;
        // -1 means no candidate yet. The first qualifying task always replaces it.
        long leastTime = -1;

        // Tasks in config are preferred. Example: tasks in config with active times 500 and 300
        // lead to the one at 300 being dropped, even if a paired task is older.
        for (BleControllerState task : connectTasks.values()) {
            if (task.isInConfig()) {
                if (leastTime == -1 || task.getLastActiveTime() < leastTime) {
                    leastTime = task.getLastActiveTime();
                    leastTask = task;
                }
            }
        }
        L.d(LOG_TAG, "disconnectLeastActiveDevice: isInConfig = " + (leastTask == null ? null : leastTask.getDeviceInfo()));
        // Paired tasks are searched only when no task is in config. leastTime is still -1 here, so
        // the oldest paired task wins.
        if (leastTask == null) {
            for (BleControllerState task : connectTasks.values()) {
                if (task.isPaired()) {
                    if (leastTime == -1 || task.getLastActiveTime() < leastTime) {
                        leastTime = task.getLastActiveTime();
                        leastTask = task;
                    }
                }
            }
            L.d(LOG_TAG, "disconnectLeastActiveDevice: isPaired = " + (leastTask != null ? leastTask.getDeviceInfo() : null));
        }
        if (leastTask != null) {
            leastTask.disconnect();
        }
    }

    /**
     * Reuses the uuid's task unless the scanned deviceType differs, in which case the old entry is
     * removed from the map and a new one is built. A reused task that is already paired is left
     * untouched.
     */
    private synchronized void startTask2(final TargetDeviceBean target) {
        L.d(LOG_TAG, "startTask() called with: task = [" + target + "]");
        BleControllerState task = findConnectTask(target.uuid);
        if (task != null && task.getDeviceType() != target.deviceType) {
            connectTasks.remove(target.uuid);
            task = null;
        }
        if (task == null) {
            task = ConnectTaskFactory.create(target.deviceType);
            // Every new task reports through the shared configListener, which is how
            // configCallbacks and statusListeners receive its events.
            task.setPairStatusListener(configListener);
            connectTasks.put(target.uuid, task);
        } else {
            if (task.isPaired()) {
                return;
            }
        }
        // The FORCE level reaches the task only as this boolean.
        task.setConnectParams(target.isDirectly, target.level == BleConnectBuilder.Level.FORCE, target.address, target.deviceType,
                target.localKey, target.devId, target.uuid, target.productId, target.deviceName, target.params);
        task.start();
    }

    /**
     * Serializes the device's cached dps merged with the dp list from its connected task's last
     * response. A BLE value overwrites the cached value with the same id.
     */
    public String getDpsJson(String devId) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        List<BLEDpBean> bleDpBeans = queryDpList(devId);
        Map<String, Object> map = buildDpsMap(bleDpBeans, deviceBean);
        return JSON.toJSONString(map);
    }

    private List<BLEDpBean> queryDpList(String devId) {
        // Returns null when the devId has no task or the task has no response yet. buildDpsMap
        // treats that as an empty list.
        BleControllerState task = getConnectTask(devId);
        if (task == null) {
            return null;
        }
        BLEDpResponseBean dpResponseBean = task.getDpResponse();
        if (dpResponseBean == null) {
            return null;
        }
        return dpResponseBean.getDpList();
    }

    private Map<String, Object> buildDpsMap(List<BLEDpBean> bleDpBeans, DeviceBean deviceBean) {
        Map<String, Object> normalDps = null;
        Map<String, SchemaBean> schemaBeanMap = null;
        // A missing bean yields empty dps and an empty schema, so the result holds only the BLE
        // values.
        if (deviceBean != null) {
            normalDps = deviceBean.getDps();
            schemaBeanMap = deviceBean.getSchemaMap();
        }
        if (bleDpBeans == null) {
            bleDpBeans = new ArrayList<>();
        }
        if (normalDps == null) {
            normalDps = new HashMap<>();
        }
        if (schemaBeanMap == null) {
            schemaBeanMap = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : normalDps.entrySet()) {
            String key = entry.getKey();
            entry.getValue();
        }
        for (BLEDpBean dpBean : bleDpBeans) {
            Object value;
            // Type 4 values are decoded with the schema entry for that dp id, and a null is passed
            // when the schema has none. All other types use getDpValueExceptEnum.
            if (dpBean.getType() == 4) {
                value = dpBean.getDpValueEnum(schemaBeanMap.get(String.valueOf(dpBean.getId())));
            } else {
                value = dpBean.getDpValueExceptEnum();
            }
            normalDps.put(String.valueOf(dpBean.getId()), value);
        }


        return normalDps;
    }

    /**
     * The argument is matched against task devIds. With no task a new DeviceConnectStarter handles
     * it; otherwise the existing task reconnects.
     */
    public void connectDevice(final String idJson) {
        if (TextUtils.isEmpty(idJson)) {
            return;
        }
        BleControllerState controllerState = getConnectTask(idJson);
        if (controllerState == null) {
            new DeviceConnectStarter().connect(idJson);
        } else {
            controllerState.connect();
        }
    }

    private BleControllerState getConnectTask(String devId) {
        for (BleControllerState task : connectTasks.values()) {
            if (TextUtils.equals(task.getDevId(), devId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Double-checked locking: the synchronized block is entered only while the instance is still
     * null.
     */
    public static DeviceConnectManager getInstance() {
        if (instance == null) {
            synchronized (DeviceConnectManager.class) {
                if (instance == null) {
                    instance = new DeviceConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts a JSON array of device ids, each queued as a NORMAL direct connect. With Bluetooth
     * off it returns before lastConnectTime changes.
     */
    public void addConnectTask2(String allIdJson) {
        L.i(LOG_TAG, "addConnectTask() called with: idJson = [" + allIdJson + "]");
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return;
        }
        long diff = System.currentTimeMillis() - lastConnectTime;

        // Example: "[a,b]" at t=0 and again at t=3000 while a task is in config is dropped. At
        // t=6000, or with no task in config, it is accepted.
        if (isAnyInConfig() && diff < 5000 && TextUtils.equals(lastConnectIdJson, allIdJson)) {
            L.e(LOG_TAG, "addConnectTask: repeat task, ignore !");
            return;
        }
        // Updated only for accepted calls, so dropped repeats do not extend the 5-second window.
        lastConnectTime = System.currentTimeMillis();
        lastConnectIdJson = allIdJson;
        List<String> allIdList = JSON.parseArray(allIdJson, String.class);
        List<BleConnectBuilder> builders = new ArrayList<>(allIdList.size());
        for (String devId : allIdList) {
            BleConnectBuilder builder = new BleConnectBuilder().setDevId(devId)
                    .setLevel(BleConnectBuilder.Level.NORMAL).setDirectConnect(true);
            builders.add(builder);
        }
        addConnectTasks(builders);
    }

    public void removeStatusListener(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            statusListeners.remove(devId);
        }
    }

    /**
     * Disconnects the task of each listed Bluetooth device that has product info. Unlike
     * disconnectTask, the entries stay in connectTasks.
     */
    public void refreshDevices(List<String> devIdList) {
        for (String devId : devIdList) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean != null && deviceBean.getProductBean() != null && deviceBean.isBluetooth()) {
                BleControllerState controllerState = connectTasks.get(deviceBean.uuid);
                if (controllerState != null) {
                    controllerState.disconnect();
                }
            }
        }
    }

    public void stopConfig(String devId) {
        L.d(LOG_TAG, "stopConfig: uuid" + devId);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // The argument is used as a uuid key despite its name.
        BleControllerState controllerState = findConnectTask(devId);
        if (controllerState == null) {
            return;
        }
        controllerState.stopConfig();
    }

    /**
     * 无绑定设备，停止扫描
     */
    public void notifyNoneForScan() {
        L.d(LOG_TAG, "!!!!!notifyNoneForScan: " + targetDevices.size());
        // Clears the waiting targets without cancelling timeoutRunnable. A pending run will only
        // clear the empty list and stop the scan again.
        targetDevices.clear();
        DeviceBindManager.getInstance().stopScan();
    }

    public void unregisterListeners() {
        BleClientHolder.getInstance().getBleClient().unregisterBluetoothStateListener(bluetoothStateListener);
    }

    /**
     * Only the unbound-device scan cache is searched. The result is 1 for a match that supports
     * 5G, and 0 for no match or no support.
     */
    public int is5GSupported(String uuid) {
        BLEScanDevBean matchBean = null;
        for (BLEScanDevBean bean : DeviceScanCache.INSTANCE.mUnbindDeviceList) {
            if (TextUtils.equals(uuid, bean.devUuId)) {
                matchBean = bean;
                break;
            }
        }
        return matchBean != null ? (matchBean.support5G ? 1 : 0) : 0;
    }

    /**
     * Paired is checked before in config: 12 means paired, 11 means in config, and 10 means no
     * task or neither state.
     */
    public int getConnectStatus(String devId) {
        BleControllerState task = getConnectTask(devId);
        if (task == null) {
            return 10;
        }
        if (task.isPaired()) {
            return 12;
        }
        if (task.isInConfig()) {
            return 11;
        }
        return 10;
    }

    /**
     * 设置状态监听器
     */
    public void addStatusListener(String devId, BleConnectStatusListener listener) {
        statusListeners.put(devId, listener);
    }

    /**
     * Only devices in the unbound scan cache can be configured. The listener is registered before
     * the task starts so that it can receive the task's events. With no match it fails at once
     * with code 120.
     */
    public void startConfig(String devUuId, Map<String, Object> params, ITuyaBleConfigListener listener) {
        BLEScanDevBean matchBean = null;
        for (BLEScanDevBean bean : DeviceScanCache.INSTANCE.mUnbindDeviceList) {
            if (TextUtils.equals(devUuId, bean.devUuId)) {
                matchBean = bean;
                break;
            }
        }
        if (matchBean != null) {
            if (listener != null) {
                addConfigCallback(devUuId, listener);
            }
            startConfigTask(matchBean, params);
        } else {
            if (listener != null) {
                listener.onFail(BleErrorCodes.getProtocolCode(120),
                        BleErrorCodes.getErrorMessage(120), null);
            }
        }

    }

    /**
     * Appends to the uuid's list and skips a listener already present. Example: adding A, then B,
     * then A again leaves [A, B].
     */
    private void addConfigCallback(String devId, ITuyaBleConfigListener listener) {
        List<ITuyaBleConfigListener> listeners = configCallbacks.get(devId);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        configCallbacks.put(devId, listeners);
    }


    /**
     * Builds a target straight from the scan record with no devId, so isReachConnectLimit2 never
     * counts the resulting task.
     */
    private void startConfigTask(BLEScanDevBean bean, Map<String, Object> params) {
        final TargetDeviceBean target = new TargetDeviceBean();
        target.uuid = bean.devUuId;
        target.productId = bean.productId;
        target.deviceType = bean.deviceType;
        target.address = bean.address;
        target.deviceName = bean.deviceName;
        target.isDirectly = false;
        target.params = params;

        if (target.deviceType != BleDeviceType.TYPE_RANDOM_ADDRESS && target.deviceType != BleDeviceType.TYPE_UNCACHED) {
            DataKV.INSTANCE.saveV(target.uuid, target.deviceType + "#" + target.address);
        }

        // Config starts always respect the limit, as FORCE targets do in startConnectTasks.
        boolean connectLimit = isReachConnectLimit2();
        if (!connectLimit) {
            startTask2(target);
        } else {
            //同时连接超过N台设备的限制，优化方案：在该设备连接之前，先主动断开超过限制的连接成功的设备
            disconnectLeastActiveDevice();
            //触发一下，尽快触发绑定

            DeviceBindManager.getInstance().triggerBind();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTask2(target);
                }
            }, 1500);
        }
    }

    /**
     * Returns true once the dps are handed to the uuid's task. The outcome comes later through the
     * callback.
     */
    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback callback) {
        L.d(LOG_TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BleControllerState controllerState = findConnectTask(uuid);
        if (controllerState != null) {
            controllerState.publishDps(virtualDevId, dps, callback);
            return true;
        }
        return false;

    }

    /**
     * The entry is removed right after the disconnect is requested, so the next start for this
     * uuid builds a fresh task.
     */
    public boolean disconnectTask(String uuid, IResultCallback iResultCallback) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BleControllerState controllerState = findConnectTask(uuid);
        if (controllerState != null) {
            controllerState.disconnectWithCallback(iResultCallback);
            connectTasks.remove(uuid);
            return true;
        }
        return false;
    }

    /**
     * Same as disconnectTask, except the task is released instead of disconnected.
     */
    public boolean releaseTask(String uuid, IResultCallback iResultCallback) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BleControllerState controllerState = findConnectTask(uuid);
        if (controllerState == null) {
            return false;
        }
        controllerState.releaseWithCallback(iResultCallback);
        connectTasks.remove(uuid);
        return true;
    }

    /**
     * false means no task exists for the uuid. true only means the upgrade was passed to the task.
     */
    public boolean startUpgrade(String uuid, int type, String filePath, String md5, OnBleUpgradeListener listener) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BleControllerState controllerState = findConnectTask(uuid);
        if (controllerState != null) {
            controllerState.startUpgrade(md5, type, filePath, listener);
            return true;
        }

        return false;
    }

    /**
     * The task is looked up by devId. The action must be "start" or "stop"; any other action fails
     * with 257, and a missing task fails with 256.
     */
    public void controlDataChannel(String devId, String action, DataChannelListener listener) {
        BleControllerState controllerState = getConnectTask(devId);
        if (controllerState != null) {
            if (TextUtils.equals(action, "start")) {
                controllerState.startDataChannel(listener);
            } else if (TextUtils.equals(action, "stop")) {
                controllerState.stopDataChannel();
            } else {
                listener.onFail(257, "ERROR_DC_PARAM");
            }
        } else {
            listener.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * Returns -1 when no task has this devId. Otherwise it returns whatever the task's readRssi
     * returns.
     */
    public int readRssi(String devId, BleRssiListener listener) {
        BleControllerState controllerState = getConnectTask(devId);
        if (controllerState != null) {
            return controllerState.readRssi(listener);
        }
        return -1;
    }

    /**
     * The listener attaches to the uuid's current task, so a task later replaced in startTask2 or
     * removed by disconnectTask takes the listener with it.
     */
    public boolean registerTaskListener(String uuid, DeviceTaskListener listener) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BleControllerState controllerState = findConnectTask(uuid);
        if (controllerState != null) {
            controllerState.registerTaskListener(listener);
            return true;
        }
        return false;
    }

    public void unregisterTaskListener(String uuid, DeviceTaskListener listener) {
        // Does nothing when the uuid has no task.
        BleControllerState controllerState = findConnectTask(uuid);
        if (controllerState != null) {
            controllerState.unregisterTaskListener(listener);
        }
    }

}
