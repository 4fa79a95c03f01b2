/*
 * Drives one BLE device through connecting, pairing, activation and firmware upgrade as a
 * message-driven state machine on the main looper. Results from the BLE client and from network
 * callbacks become numeric messages, and handleMessage uses them to move through the sequence:
 * connect and service discovery, then the config notify, the OTA notify, the device-info step left
 * to subclasses, cloud register and activate, a device query, and finally success or the error
 * path. The error path disconnects, removes a device bound in this attempt and notifies listeners.
 * The status counter, the pairBean record and the service bit mask are shared by all of these
 * steps, and setPairParams must run before connectDevice so that the address and the
 * connect-status listener are set. Subclasses supply the protocol steps through the abstract hooks
 * and send frames through sendRequest.
 */
package com.tuya.smart.common;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.ble.core.analysis.BleConfigStatHelper;
import com.tuya.sdk.ble.core.analysis.BleConnectStatHelper;
import com.tuya.sdk.ble.core.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLERegisterBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.PairBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.sender.XRequest;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.tuya.sdk.blelib.connect.options.BleConnectOptions;
import com.tuya.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.blelib.model.BleGattCharacter;
import com.tuya.sdk.blelib.model.BleGattProfile;
import com.tuya.sdk.blelib.model.BleGattService;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The handler built in the constructor is given this object as its Handler.Callback on the main
 * looper, so the state machine's messages reach handleMessage.
 */
@TargetApi(18)
public abstract class BleAbsController implements Handler.Callback, BleControllerState, BleDeviceController {

    private static final String LOG_TAG = "tyble_AbsController";
    /**
     * Upgrade modes passed to startUpgrade: after a successful upgrade, mode 0 disconnects the
     * link and mode 1 keeps it and reports the new firmware versions instead.
     */
    private static final int UPGRADE_MODE_DISCONNECT = 0;
    private static final int UPGRADE_MODE_REPORT = 1;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_TWO = 2;
    /**
     * Step number that dispatchStep maps to OTAStart; message 301 dispatches it.
     */
    private static final int STAGE_OTA = 4;

    /**
     * Listener lists are copy-on-write, and addConnectListener and addDpListener guard them
     * against duplicates; notifications iterate over a snapshot taken under the list's own lock.
     */
    private final List<PairStatusListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<DpStatusListener> dpListeners = new CopyOnWriteArrayList<>();
    /**
     * Carries every state-machine message, both the immediate steps and the delayed timeouts 111,
     * 121 and 307, so removing a message here cancels that timeout.
     */
    protected SafeHandler handler;
    /**
     * 激活失败的错误信息
     */
    ConfigErrorBean configError;
    /**
     * Time of the last connect start, connect response or successful config, returned by
     * getConnectTime.
     */
    long connectTimestamp = 0;

    /**
     * Receives onUpgrade, onSuccess and onFail. It is set by startUpgrade and may be null, which
     * each caller checks.
     */
    private OnBleUpgradeListener upgradeListener;
    /**
     * 升级的模式
     */
    private int upgradeMode = UPGRADE_MODE_DISCONNECT;

    /**
     * True from OTAStart until upgradeSuccess2 or upgradeFail2. A second OTAStart while it is set
     * is ignored, and a disconnect while it is set becomes an upgrade failure.
     */
    private AtomicBoolean upgrading = new AtomicBoolean(false);
    /**
     * True when the current connect began without a devId, meaning a first-time configuration. It
     * selects config statistics over connect statistics and is cleared once success or failure has
     * been reported.
     */
    private AtomicBoolean configuring = new AtomicBoolean(false);
    // 0 未知，1 配网中，2 配网连接成功，3 连接断开
    private AtomicInteger status = new AtomicInteger(0);

    /**
     * Set while a GATT connect request is outstanding; disconnect events in that window are
     * ignored because the connect response handles the failure.
     */
    private boolean connecting = false;
    /**
     * 连接超时时间
     */
    private static final long CONNECT_TIMEOUT_MS = 1000 * 10;
    /**
     * 配网超时时间
     */
    private static final long CONFIG_TIMEOUT_MS = 1000 * 60;

    /**
     * Upgrade watchdog rearmed by each progress update: if no new percent arrives within 15 s,
     * message 307 fails the upgrade.
     */
    private static final long PERCENT_TIMEOUT_MS = 1000 * 15;
    /**
     * Retry count for indirect connects, and also the retry limit used by writeNoRspWithRetry.
     */
    private static final int MAX_RETRY = 3;

    /**
     * Direct connects use fewer retries and a shorter 2 s service discovery timeout.
     */
    private static final int DIRECT_RETRY = 2;
    private static final int MAX_SERVICE_RETRY = 3;

    /**
     * Registered per address in setPairParams and removed in release.
     */
    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // The "this" in these logs is the listener object, not the controller.
            L.i(LOG_TAG, "onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + connecting + ", mStatus = " + BleAbsController.this.status.get()+", this "+this);
            logDebug("onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + connecting + ", mStatus = " + BleAbsController.this.status.get()+", this "+this);
            // 32: 连接断开
            if (status == 32 && !connecting && BleAbsController.this.status.get() != 3) {
                // A break is reported only when it is seen outside a connect attempt and status is
                // not already 3, so a disconnect that follows an error or an earlier break is not
                // announced twice.
                notifyDisconnect2();
            }
        }
    };

    /**
     * Performs the cloud register, activate and firmware report calls; their results come back on
     * listeners that post messages.
     */
    BleRegisterBusiness registerBusiness;
    /**
     * 是否已经绑定
     */
    private boolean bound = false;
    /**
     * Pairing record shared by every step: address, ids, keys, versions and the direct flag.
     * setPairParams fills it, and register and activate update devId, oldDevId and loginKey.
     */
    PairBean pairBean;
    /**
     * 记录连接上GATT后，根据发现的服务设置的操作能力。
     * 各位表示的意思参考 {@link BleAbsController#initRemoteData(List)}
     */
    private int serviceMask = 0;

    /**
     * Holds device info for the current link; it is reset on each connect response, saved on
     * success and cleared by clearDeviceInfo.
     */
    BleDeviceInfoManager deviceInfo;
    /**
     * Queues outgoing requests. Its level is switched to BLOCK during OTA and back to NORMAL
     * afterwards, and the write callbacks report completion to it through interruptWrite.
     */
    private BleRequestSender requestSender;

    BleAbsController() {
        handler = new SafeHandler(Looper.getMainLooper(), this);
        registerBusiness = new BleRegisterBusiness();
        requestSender = new BleRequestSender(this);
        // The request sender is started at construction, before any pairing parameters are set.
        requestSender.start();
        pairBean = new PairBean();
        deviceInfo = new BleDeviceInfoManager(handler);
    }

    /**
     * Starts a fresh connect attempt: sets status 1, arms the 60 s overall timeout (111), begins
     * statistics, then asks the BLE client to connect. The response either fails with 200 or
     * passes the discovered services to initRemoteData.
     */
    private void connectGatt() {
        L.i(LOG_TAG, "connectToGatt: ");
        logDebug("connectToGatt: ");
        status.set(1);
        connectTimestamp = System.currentTimeMillis();
        connecting = true;
        //重置标记位
        bound = false;
        BleConnectOptions build;
        // Direct mode uses 2 connect retries, a 10 s connect timeout and 2 s discovery; otherwise
        // it uses 3 retries, 10 s and 3 s.
        if (pairBean.directly) {
            build = new BleConnectOptions.Builder()
                    .setConnectRetry(DIRECT_RETRY)
                    .setConnectTimeout(1000 * 10)
                    .setServiceDiscoverRetry(DIRECT_RETRY)
                    .setServiceDiscoverTimeout(1000 * 2)
                    .build();
        } else {
            build = new BleConnectOptions.Builder()
                    .setConnectRetry(MAX_RETRY)
                    .setConnectTimeout((int) CONNECT_TIMEOUT_MS)
                    .setServiceDiscoverRetry(MAX_SERVICE_RETRY)
                    .setServiceDiscoverTimeout(1000 * 3)
                    .build();
        }
        notifyConnecting();
        // Overall 60 s limit for the whole config or connect. Success, error or disconnect removes
        // it; otherwise it ends in handleError(111).
        handler.sendEmptyMessageDelayed(111, CONFIG_TIMEOUT_MS);
        // A null or empty devId means the device has no registered id yet, so this run counts as
        // configuration; a stored id makes it a plain connect.
        configuring.set(TextUtils.isEmpty(pairBean.devId));
        if (configuring.get()) {
            // The second argument is true for any device type other than TYPE_NORMAL.
            BleConfigStatHelper.INSTANCE.configStatStart(pairBean.uuid, pairBean.deviceType != BleDeviceType.TYPE_NORMAL);
        } else {
            BleConnectStatHelper.INSTANCE.connectStatStart(pairBean.uuid, pairBean.deviceType != BleDeviceType.TYPE_NORMAL, pairBean.directly);
        }
        BleClientHolder.getInstance().getBleClient().connect(pairBean.address, build, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                L.d(LOG_TAG, "connect onResponse code " + code);
                // Each connect response clears the device info and the sender's level, so the new
                // link starts without state from a previous one.
                connectTimestamp = System.currentTimeMillis();
                deviceInfo.reset();
                requestSender.resetLevel();
                connecting = false;
                // A null profile fails the attempt with message 200.
                if (profile == null) {
                    handler.sendEmptyMessage(200);
                } else {
                    initRemoteData(profile.getServices());
                }
            }
        });
    }

    /**
     * 设备已配网成功，查询数据库通知激活成功。
     */
    private void notifyDeviceFromCache() {
        // Reads the locally stored DeviceBean for devId and reports it to listeners as a
        // successful config.
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(pairBean.devId);
        notifyConfigSuccess(deviceBean);
    }

    /**
     * Asks the BLE client for the live link state rather than relying on status, which is only
     * updated by this class's own steps.
     */
    private boolean isGattConnected() {
        // 2: 已连接
        return BleClientHolder.getInstance().getBleClient().getConnectStatus(pairBean.address) == 2;
    }

    /**
     * 断连通知用，先清状态，后通知
     */
    private void notifyDisconnect2() {
        // Disconnect path: stops the overall timeout, ends any upgrade, sets status 3 and then
        // notifies listeners.
        L.d(LOG_TAG, "notifyDisconnect() called size = " + connectListeners.size());
        logDebug("notifyDisconnect() called size = " + connectListeners.size());

        //停止超时计时器
        handler.removeMessages(111);
        // A drop during OTA first ends the upgrade with onFail, before listeners hear of the
        // disconnect.
        if (upgrading.get()) {
            upgradeFail2();
        }
        // Status 3 is set before listeners run, so isConnecting and isConfigured already return
        // false inside their callbacks.
        status.set(3);
        synchronized (connectListeners) {
            List<PairStatusListener> callbacks = new ArrayList<>(connectListeners);
            for (PairStatusListener listener : callbacks) {
                listener.onDeviceDisconnected(pairBean.devId, pairBean.uuid, pairBean.devName, false);
                listener.onConnectStatusChange(pairBean.devId, "CONNECT_BREAK");
            }
            callbacks.clear();
        }
    }

    /**
     * Tells listeners that a connect has started; connectGatt calls it after setting status 1.
     */
    private void notifyConnecting() {
        synchronized (connectListeners) {
            List<PairStatusListener> callbacks = new ArrayList<>(connectListeners);
            for (PairStatusListener listener : callbacks) {
                listener.onConnectStatusChange(pairBean.devId, "CONNECTING");
            }
        }
    }

    /**
     * 注册虚拟设备，并且发送成功消息
     */
    private void registerDevice() {
        // Rebinding reuses the previous device id, skips the network register and goes straight to
        // activation (104).
        if (!TextUtils.isEmpty(pairBean.oldDevId)) {
            pairBean.devId = pairBean.oldDevId;
            sendMessage(104);
            return;
        }
        // Registering yields a new devId on success; failure becomes error 103.
        registerBusiness.register(pairBean.newAuthKey, pairBean.uuid, pairBean.authKey
                , pairBean.productId, pairBean.address, new Business.ResultListener<BLERegisterBean>() {
                    @Override
                    public void onFailure(BusinessResponse error, BLERegisterBean result, String s) {
                        L.e(LOG_TAG, "error msg " + error.getErrorMsg());
                        logDebug("[register]error msg " + error.getErrorMsg());
                        sendMessage(103);
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, BLERegisterBean result, String s) {
                        L.i(LOG_TAG, "onSuccess: mVirtualDevId = " + result.getDevId());
                        logDebug("[register]onSuccess devId =  " + result.getDevId());
                        // A late result is ignored once the attempt has ended, for example by
                        // timeout or error, so a stale devId is not written into pairBean.
                        if (!isConnecting()) {
                            return;
                        }
                        pairBean.devId = result.getDevId();
                        sendMessage(104);
                    }
                });
    }

    /**
     * 激活设备
     */
    private void activateDevice() {
        // The auth key is logged only as an MD5 digest.
        L.i(LOG_TAG, "active() called mVirtualDevId = " + pairBean.devId + ", authkey = " + MD5Util.md5AsBase64For16(pairBean.authKey)
                + ",productId = " + pairBean.productId);
        // Cleared so that an earlier "already bound" detail is not attached to an unrelated
        // failure.
        configError = null;
        registerBusiness.activate(pairBean.newAuthKey, pairBean.devId, pairBean.authKey, pairBean.productId, pairBean.pv,
                pairBean.dv, new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse error, BLEActiveBean result, String s) {
                        L.e(LOG_TAG, "error code = " + error.getErrorCode() + "msg = " + error.getErrorMsg());
                        logDebug("[active]error msg " + error.getErrorMsg());
                        // During a rebind, a missing or factory-reset device clears oldDevId and
                        // goes back to 102, so registerDevice now creates a new id. The same codes
                        // on a first bind, or any other code, fail with 105.
                        if (TextUtils.equals(error.getErrorCode(), "NOT_EXISTS")
                                || TextUtils.equals(error.getErrorCode(), "DEVICE_HAS_RESET_FACTORY")) {
                            if (!TextUtils.isEmpty(pairBean.oldDevId)) {
                                //重绑时失败了（绑定关系已经解除），则将oldDevId标记为“”
                                pairBean.oldDevId = "";
                                sendMessage(102);
                            } else {
                                sendMessage(105);
                            }
                        } else {
                            sendMessage(105);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, BLEActiveBean result, String s) {
                        // The same late-result guard as in registerDevice.
                        if (!isConnecting()) {
                            return;
                        }
                        // A success result can still carry DEVICE_ALREADY_BIND. Its details are
                        // kept in configError and reach listeners through error 114.
                        if (TextUtils.equals(result.getErrorCode(), "DEVICE_ALREADY_BIND")) {
                            configError = new ConfigErrorBean();
                            configError.devId = result.getDevId();
                            configError.errorCode = result.getErrorCode();
                            configError.errorMsg = result.getErrorMsg();
                            configError.iconUrl = result.getIconUrl();
                            configError.name = result.getName();
                            //已被绑定
                            sendMessage(114);
                        } else {
                            String loginKey = result.getLocalKey();
                            // Only the first six characters of the local key are kept as the login
                            // key.
                            loginKey = loginKey.substring(0, 6);
                            logDebug("[active] active mLoginKey obtained");
                            pairBean.loginKey = loginKey;
                            //设备已激活
                            bound = true;
                            // Because bound was set just above, any later handleError removes this
                            // newly activated device through unbindDevice.
                            BleConnectReporter.reportActivated(pairBean.devId);
                            sendMessage(106);
                        }
                    }
                });
    }

    /**
     * Ends an upgrade as failed: cancels the 307 watchdog, drops the link, restores the NORMAL
     * request level and calls onFail.
     */
    private void upgradeFail2() {
        L.e(LOG_TAG, "upgradeFail() called with: msg = []");
        logInfo("upgradeFail() called with: msg");
        handler.removeMessages(307);
        upgrading.set(false);
        // A failed upgrade drops the link regardless of upgradeMode.
        BleClientHolder.getInstance().getBleClient().disconnect(pairBean.address);
        requestSender.setLevel(XRequest.Level.NORMAL);
        if (upgradeListener != null) {
            upgradeListener.onFail("error", "upgrade fail");
        }
    }

    /**
     * Refreshes the device name from the cloud. Success reports the home binding and posts 117,
     * which leads to onDeviceCheck; failure posts 116.
     */
    private void queryDevice() {
        ModuleBusiness.INSTANCE.queryDev(pairBean.devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                // A null result keeps the name given in setPairParams but still continues with
                // 117.
                if (result != null) {
                    pairBean.devName = result.name;
                }
                BleHomeReporter.report(TuyaBleManager.INSTANCE.getHomeId(), pairBean.devId);
                handler.sendEmptyMessage(117);
            }

            @Override
            public void onError(String code, String error) {
                handler.sendEmptyMessage(116);
            }
        });
    }

    /**
     * Sends dv, pv and mv to the cloud; the outcome is only logged and does not change the state
     * machine.
     */
    private void reportFirmwareUpgradeInfo() {
        //devId 为null 则不需要上报升级信息
        if (null == pairBean.devId) {
            return;
        }
        registerBusiness.reportFirmware(pairBean.devId, pairBean.dv, pairBean.pv, pairBean.mv, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse errResponse, Boolean isFailure, String s) {
                L.d(LOG_TAG, "firmwareUpgradeInfoUpdate onFailure code = " + errResponse.getErrorCode() + ", msg = " + errResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean isSuccess, String s) {
                L.d(LOG_TAG, "firmwareUpgradeInfoUpdate isSuccess  = " + isSuccess);
            }
        });
    }

    /**
     * 解除绑定关系
     */
    private void unbindDevice() {
        // Runs only after a successful activation in this attempt. The flag is cleared first, so
        // repeated errors remove the device at most once.
        if (bound) {
            bound = false;

            ModuleBusiness.INSTANCE.removeDevice(pairBean.devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(LOG_TAG, "unbind onError() called with: code = [" + code + "], error = [" + error + "]");
                }

                @Override
                public void onSuccess() {
                    L.d(LOG_TAG, "unbind onSuccess: ");
                }
            });
        }
    }

    /**
     * Ends an upgrade as successful: cancels the watchdog and restores the NORMAL level. What
     * happens to the link depends on upgradeMode; mode 1, for example, keeps it and reports the
     * new versions.
     */
    private void upgradeSuccess2() {
        logInfo("upgradeSuccess");
        handler.removeMessages(307);
        requestSender.setLevel(XRequest.Level.NORMAL);
        if (upgradeMode == UPGRADE_MODE_DISCONNECT) {
            BleClientHolder.getInstance().getBleClient().disconnect(pairBean.address);
        } else if (upgradeMode == UPGRADE_MODE_REPORT) {
            reportFirmwareUpgradeInfo();
        }
        upgrading.set(false);
        L.d(LOG_TAG, "upgradeSuccess() called with:");
        if (upgradeListener != null) {
            upgradeListener.onSuccess();
        }
    }

    /**
     * 打开配网服务的notify。
     */
    private void enableConfigNotify() {
        // Success posts 204 to continue with the OTA notify; failure posts 203.
        BleClientHolder.getInstance().getBleClient().notify(pairBean.address, BleUuids.CONFIG_SERVICE_UUID, BleUuids.CONFIG_NOTIFY_UUID, configNotifyResponse);
    }

    /**
     * 打开OTA服务的notify，在{@link #enableConfigNotify} 成功之后调用。
     */
    private void enableOtaNotify() {
        // Bit 0x08 is set only when discovery found the OTA notify characteristic. Without it the
        // OTA step is skipped and 205 starts the device-info step directly.
        if ((serviceMask & 0x08) != 0) {
            BleClientHolder.getInstance().getBleClient().notify(pairBean.address, BleUuids.OTA_SERVICE_UUID, BleUuids.OTA_NOTIFY_UUID, otaNotifyResponse);
        } else {
            handler.sendEmptyMessage(205);
        }
    }

    @Override
    public boolean isConfigured() {
        // When status is 2, it is checked against the real link, and if GATT is no longer
        // connected, status is lowered to 3 before answering.
        if (status.get() == 2) {
            if (!isGattConnected()) {
                status.set(3);
            }
        }
        return status.get() == 2;
    }

    @Override
    public boolean isConnecting() {
        // True only while a connect or configuration is in progress (status 1).
        return status.get() == 1;
    }

    @Override
    public long getConnectTime() {
        return connectTimestamp;
    }

    @Override
    public String getDeviceName() {
        return pairBean.devName;
    }

    /**
     * Cancels every pending message and timeout, then runs the error path with code 1 before
     * unregistering the connect listener. That path disconnects, removes a freshly bound device
     * and reports a failure to listeners.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        handleError(1);
        BleClientHolder.getInstance().getBleClient().unregisterConnectStatusListener(pairBean.address, connectStatusListener);
    }

    @Override
    public void requestErrorState() {
        // Forces the error path with code 113 through the handler.
        handler.sendEmptyMessage(113);
    }

    @Override
    public void retryIndirectConnect() {
        // Message 207 clears the direct flag before failing. The failure is then reported with
        // 207's own code instead of the direct-connect 206, and the next connectGatt uses indirect
        // options.
        handler.sendEmptyMessage(207);
    }

    boolean isUpgrading() {
        return upgrading.get();
    }

    @Override
    public void printState() {
        L.d(LOG_TAG, "checkStateLock: isConnected = " + isGattConnected());
        logDebug(requestSender.getState().toString());
    }

    @Override
    public BLEDpResponseBean getDpResponseBean() {
        return deviceInfo.getDpResponse();
    }

    /**
     * Central dispatcher: every step and error of the sequence arrives here as msg.what on the
     * main looper. Returning false leaves each message unconsumed, so the Handler's own
     * handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message msg) {

        L.i(LOG_TAG, "handleMessage: msg.what = " + msg.what
                + ", codeMsg = " + BleErrorCodes.getErrorMessage(msg.what));
        logDebug("handleMessage: msg.what = " + msg.what + ", codeMsg = " + BleErrorCodes.getErrorMessage(msg.what));
        switch (msg.what) {
            // Codes 101 and 102 also cancel the 10 s device-info timeout (121) that
            // dispatchStep(1) armed.
            case 101:
                handler.removeMessages(121);
                handleError(msg.what);
                break;
            case 104:
                activateDevice();
                break;
            case 114:
                handleError(msg.what);
                break;
            // Message 102 starts cloud registration; activateDevice also posts it again when a
            // rebind must fall back to a new id.
            case 102:
                handler.removeMessages(121);
                registerDevice();
                break;
            case 103:
                handleError(msg.what);
                break;
            case 105:
                handleError(msg.what);
                break;
            case 106:
                //激活成功查询设备信息
                queryDevice();
                break;
            // The device query has finished: the device-info timeout is stopped and the subclass
            // checks the device.
            case 117:
                handler.removeMessages(121);
                dispatchStep(2);
                break;
            case 116:
                handleError(msg.what);
                break;
            // On the device-info timeout, the value stored under the uuid in DataKV is overwritten
            // with an empty string before the attempt fails.
            case 121:
                DataKV.INSTANCE.saveV(pairBean.uuid, "");
                handleError(msg.what);
                break;
            case 110:
                handleError(msg.what);
                break;
            case 112:
                handleError(msg.what);
                break;
            case 113:
                handleError(msg.what);
                break;
            case 115:
                handleError(msg.what);
                break;
            case 207:
                pairBean.directly = false;
                handleError(msg.what);
                break;
            // On config success, bound is cleared so the device is kept. Listeners then get the
            // cached DeviceBean, the firmware versions are reported and the subclass receives step
            // 3.
            case 108:
                L.i(LOG_TAG, "handleMessage: config success");
                bound = false;
                notifyDeviceFromCache();
                reportFirmwareUpgradeInfo();
                dispatchStep(3);
                break;
            case 107:
                L.i(LOG_TAG, "handleMessage: config fail");
                handleError(msg.what);
                break;
            // The 60 s overall timeout armed by connectGatt.
            case 111:
                handleError(msg.what);
                break;
            // Codes 200, 201 and 203 come from a null profile, missing required characteristics
            // and a failed notify registration.
            case 200:
                handleError(msg.what);
                break;
            // Codes 202 and 204 chain the two notify registrations; 205 marks the link ready for
            // the device-info step.
            case 202:
                enableConfigNotify();
                break;
            case 201:
                handleError(msg.what);
                break;
            case 203:
                handleError(msg.what);
                break;
            case 204:
                enableOtaNotify();
                break;
            case 205:
                L.d(LOG_TAG, "handleMessage: connect success start get Device Info");
                dispatchStep(1);
                break;
            case 304:
                upgradeFail2();
                break;
            case 305:
                upgradeSuccess2();
                break;
            // Progress update: the subclass supplies the percent, and notifyUpgradePercent rearms
            // the 15 s watchdog.
            case 306:
                int percent = getUpgradePercent();
                notifyUpgradePercent(percent);
                break;
            // Watchdog expiry: 30 s after OTAStart with no progress, or 15 s after the last
            // progress update.
            case 307:
                logInfo("ota update timeout ");
                upgradeFail2();
                break;
            default:
                break;
        }
        // Codes 301 and 300 are handled in this second switch; the first switch lets them fall to
        // its default.
        switch (msg.what) {
            case 301:
                dispatchStep(STAGE_OTA);
                break;
            case 300:
                // msg.obj must be a Result; the string form of its payload goes to the dp
                // listeners.
                notifyDpReport(String.valueOf(((Result) msg.obj).getObj()));
                break;
        }
        return false;
    }

    /**
     * Common failure path for every error code: disconnect, remove the device if it was bound in
     * this attempt, then report the code with its hint message.
     */
    private void handleError(int code) {
        String msg = BleErrorCodes.getErrorMessageWithHint(code);
        L.i(LOG_TAG, "onErrorPrint() called with: code = [" + code + "],msg = [" + msg + "], disconnect address = " + pairBean.address);
        BleClientHolder.getInstance().getBleClient().disconnect(pairBean.address);
        unbindDevice();
        notifyConfigError(code, msg);
    }

    /**
     * Entry point after setPairParams. It does nothing without an address or while status is 1,
     * replays success from the cache if the device is configured and still linked, and otherwise
     * starts a new GATT connect; status 2 with a dropped link, for example, reconnects.
     */
    @Override
    public void connectDevice() {
        L.i(LOG_TAG, "connectDevice() called address = " + pairBean.address + ",isDirectly = " + pairBean.directly);
        logDebug("connectDevice() called  address = " + pairBean.address + ",isDirectly = " + pairBean.directly);
        if (TextUtils.isEmpty(pairBean.address)) {
            L.e(LOG_TAG, "checkAddress: address is null,");
        } else if (status.get() == 1) {
            L.i(LOG_TAG, "connectDevice: already for STATUS_CONFIG_ING");
        } else if (status.get() == 2 && isGattConnected()) {
            L.i(LOG_TAG, "connectDevice: STATUS_CONFIG_CONNECT_SUCCESS");
            notifyDeviceFromCache();
        } else {
            connectGatt();
        }
    }

    @Override
    public void clearDeviceInfo() {
        deviceInfo.clear();
    }

    /**
     * An empty dps string is only logged; otherwise each dp listener receives it from a snapshot
     * of the list.
     */
    private void notifyDpReport(String dps) {
        if (!TextUtils.isEmpty(dps)) {
            synchronized (dpListeners) {
                List<DpStatusListener> callbacks = new ArrayList<>(dpListeners);
                for (DpStatusListener listener : callbacks) {
                    listener.onDpStatusNotified(dps);
                }
            }
        } else {
            L.e(LOG_TAG, "notifyDpStatusReport parse fault or listener is null." + dps);
        }
    }

    @Override
    public void removeDpListener(DpStatusListener l) {
        if (l != null) {
            dpListeners.remove(l);
        }
    }

    @Override
    public int getDeviceType() {
        return pairBean.deviceType;
    }

    private void notifyUpgradePercent(int percent) {
        L.i(LOG_TAG, "upgradePercent: percent = " + percent);
        //15秒内没有进度通知则认为升级超时失败了，因为进度回调的百分比可能是一样的，所以这里不判断百分比是否一样。
        handler.removeMessages(307);
        handler.sendEmptyMessageDelayed(307, PERCENT_TIMEOUT_MS);
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(percent);
        }
    }

    /**
     * Only records the mode and listener and posts 301. The upgrade itself starts when the handler
     * runs OTAStart, which ignores the request if an upgrade is already running.
     */
    void startUpgrade(int mode, OnBleUpgradeListener listener) {
        upgradeMode = mode;
        upgradeListener = listener;
        handler.sendEmptyMessage(301);
    }

    /**
     * Null is ignored, and adding a listener that is already present does nothing.
     */
    @Override
    public void addConnectListener(PairStatusListener l) {
        if (l != null) {
            if (!connectListeners.contains(l)) {
                connectListeners.add(l);
            }
        }
    }

    /**
     * Sets status 2, stops both timeouts, saves the device info and closes the statistics before
     * telling listeners. The direct flag is cleared, so later attempts use indirect options unless
     * it is set again.
     */
    private void notifyConfigSuccess(DeviceBean info) {
        logDebug("notifyConfigSuccess , listener size = " + connectListeners.size());
        connectTimestamp = System.currentTimeMillis();
        pairBean.directly = false;
        handler.removeMessages(111);
        handler.removeMessages(121);
        status.set(2);
        deviceInfo.saveDeviceInfo(pairBean.address, pairBean.devId);
        if (configuring.get()) {
            BleConfigStatHelper.INSTANCE.configStatSuccess(pairBean.uuid, pairBean.productId);
            configuring.set(false);
        } else {
            BleConnectStatHelper.INSTANCE.connectStatSuccess(pairBean.uuid, pairBean.productId);
        }
        synchronized (connectListeners) {
            List<PairStatusListener> callbacks = new ArrayList<>(connectListeners);
            for (PairStatusListener listener : callbacks) {
                listener.onDeviceConnected(pairBean.uuid, info);
                listener.onConnectStatusChange(pairBean.devId, "CONNECTED");
            }
            callbacks.clear();
        }
    }

    /**
     * Every failure ends in status 3 with both timeouts cancelled; statistics are closed as a
     * config or connect failure according to configuring.
     */
    private void notifyConfigError(final int code, String msg) {
        L.e(LOG_TAG, "notifyConfigError "
                + " code = " + code
                + ", msg = " + msg
                + ", listener size = " + connectListeners.size());
        handler.removeMessages(111);
        handler.removeMessages(121);
        logDebug("onErrorPrint() called with: code = [" + code + "], disconnect address = " + pairBean.address);
        status.set(3);
        if (configuring.get()) {
            BleConfigStatHelper.INSTANCE.configStatFail(pairBean.uuid, pairBean.productId, code, msg);
            configuring.set(false);
        } else {
            BleConnectStatHelper.INSTANCE.connectStatFail(pairBean.uuid, pairBean.productId, code, msg);
        }
        int demotedCode = code;
        // For example, a direct attempt that times out with 111 is reported as 206, and directly
        // is cleared so that a retry takes the indirect path.
        if (pairBean.directly) {
            // 直连失败统一上报为 206
            demotedCode = 206;
            pairBean.directly = false;
            logDebug("onErrorPrint() CONNECT_DIRECTLY_ERROR " + " raw msg = [" + msg + "], disconnect address = " + pairBean.address);
        }
        // The internal code is mapped to the protocol code string that listeners receive.
        final String device_error_code = BleErrorCodes.getProtocolCode(demotedCode);
        final String finalMsg = msg;
        synchronized (connectListeners) {
            List<PairStatusListener> callbacks = new ArrayList<>(connectListeners);
            for (PairStatusListener listener : callbacks) {
                listener.onConnectFailed(pairBean.devId, pairBean.uuid,pairBean.devName, pairBean.isForce, device_error_code,
                        finalMsg, configError);
                listener.onConnectStatusChange(pairBean.devId, "CONNECT_BREAK");
            }
            callbacks.clear();
        }
        // configError is used by this one report only.
        configError = null;
    }

    /**
     * Builds serviceMask from the discovered characteristics: bit 0x01 for config notify, 0x02 for
     * write, 0x04 for OTA write and 0x08 for OTA notify. Both 0x01 and 0x02 are required. For
     * example, config notify plus write gives 0x03 and continues, while write alone gives 0x02 and
     * fails with 201.
     */
    private void initRemoteData(List<BleGattService> services) {
        L.d(LOG_TAG, "discoverServices...");
        serviceMask = 0;
        for (BleGattService service : services) {
            List<BleGattCharacter> characters = service.getCharacters();
            for (BleGattCharacter character : characters) {
                if (character.getUuid().equals(BleUuids.CONFIG_NOTIFY_UUID)) {
                    serviceMask |= 0x01;
                } else if (character.getUuid().equals(BleUuids.WRITE_UUID)) {
                    serviceMask |= 0x02;
                } else if (character.getUuid().equals(BleUuids.OTA_WRITE_UUID)) {
                    serviceMask |= 0x04;
                } else if (character.getUuid().equals(BleUuids.OTA_NOTIFY_UUID)) {
                    serviceMask |= 0x08;
                }
            }
        }
        if ((serviceMask & 0x03) == 0x03) {
            L.d(LOG_TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            // The config notify is registered 200 ms later through message 202, not inside the
            // connect callback.
            handler.sendEmptyMessageDelayed(202, 200L);
        } else {
            L.d(LOG_TAG, "initRemoteDeviceData ... data error.");
            handler.sendEmptyMessage(201);
        }
    }

    private void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * The result reaches the listener with success meaning code 0; the return value is 0 on every
     * call and says nothing about the read.
     */
    @Override
    public int readRssi2(final BleRssiListener listener) {
        BleClientHolder.getInstance().getBleClient().readRssi(pairBean.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer rssi) {
                if (listener != null) {
                    listener.onResult(code == 0, rssi);
                }
            }
        });
        return 0;
    }

    /**
     * Returns true once the write is handed to the BLE client; the real outcome reaches the
     * request sender through interruptWrite(code == 0).
     */
    @Override
    public boolean writeFrame(UUID service, UUID character, final byte[] frame) {
        L.v(LOG_TAG, "writeFrame frame =[" + HexUtil.toHexString(frame) + "],character = " + character);
        if (TextUtils.isEmpty(pairBean.address) || service == null || character == null) {
            return false;
        }
        if (!isGattConnected()) return false;
        BleClientHolder.getInstance().getBleClient().write(pairBean.address, service, character, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(LOG_TAG, "onResponse: code = " + code);
                logDebug("writeFrame frame =[" + HexUtil.toHexString(frame) + "] response code = " + code);
                requestSender.interruptWrite(code == 0);
            }
        });
        return true;
    }

    /**
     * Applies the same checks as writeFrame, but delivery and retries are handled by
     * writeNoRspWithRetry.
     */
    @Override
    public boolean writeFrameNoResponse(UUID service, UUID character, byte[] frame) {
        L.v(LOG_TAG, "writeFrameNoResponse frame =[" + HexUtil.toHexString(frame) + "],character = " + character);
        if (TextUtils.isEmpty(pairBean.address) || service == null || character == null) {
            return false;
        }
        if (!isGattConnected()) return false;
        writeNoRspWithRetry(0, service, character, frame);
        return true;
    }

    /**
     * Retries a failed no-response write with depth counting up to MAX_RETRY. Attempts run at
     * depths 0, 1, 2 and 3, so there are at most four, and only a failure at depth 3 reports false
     * to the sender.
     */
    private void writeNoRspWithRetry(final int depth, final UUID service, final UUID character, final byte[] frame) {
        BleClientHolder.getInstance().getBleClient().writeNoRsp(pairBean.address, service, character, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(LOG_TAG, "onResponse: code = " + code);
                if (code == 0) {
                    requestSender.interruptWrite(true);
                } else {
                    if (depth < MAX_RETRY) {
                        L.e(LOG_TAG, "writeNoResponse() called with: retry = [" + depth + "], service = [" + service + "], character = [" + character + "], frame = [" + HexUtil.toHexString(frame) + "]");
                        writeNoRspWithRetry(depth + 1, service, character, frame);
                    } else {
                        requestSender.interruptWrite(false);
                    }
                }
            }
        });
    }

    @Override
    public void addDpListener(DpStatusListener l) {
        if (l != null) {
            if (!dpListeners.contains(l)) {
                dpListeners.add(l);
            }
        }
    }

    /**
     * Starts OTA once: arms a 30 s fallback timeout (307), holds back normal request traffic with
     * the BLOCK level and hands over to the subclass's onOtaStart.
     */
    private void OTAStart() {
        if (upgrading.get()) {
            L.e(LOG_TAG, "already in ota ing");
            return;
        }
        // 兜底升级超时
        handler.sendEmptyMessageDelayed(307, 30000L);
        upgrading.set(true);
        requestSender.setLevel(XRequest.Level.BLOCK);
        onOtaStart();
    }

    /**
     * Maps step numbers to subclass hooks; step 1 also arms the 10 s device-info timeout 121,
     * which messages 101, 102 and 117 cancel.
     */
    private void dispatchStep(int step) {
        switch (step) {
            case 1:
                handler.sendEmptyMessageDelayed(121, CONNECT_TIMEOUT_MS);
                onDeviceInfoStart();
                break;
            case 2:
                onDeviceCheck();
                break;
            case 3:
                onConnectTimeout();
                break;
            case STAGE_OTA:
                OTAStart();
                break;
            default:
                break;
        }
    }

    /**
     * A request without a characteristic defaults to the write service and the write
     * characteristic; every request goes through the sender's queue.
     */
    void sendRequest(XRequest request) {
        if (request.getCharacter() == null) {
            request.setService(BleUuids.WRITE_SERVICE_UUID);
            request.setCharacter(BleUuids.WRITE_UUID);
        }
        requestSender.addRequest(request);
    }

    /**
     * Log lines are tagged with the device address, taken from pairBean at the time of the call.
     */
    void logInfo(String s) {
        BleLogger.INSTANCE.info(pairBean.address, s);
    }

    void logDebug(String s) {
        BleLogger.INSTANCE.debug(pairBean.address, s);
    }

    /**
     * Must run before connectDevice: it fills pairBean and registers the connect status listener
     * for this address. isPaired follows from a non-empty devId, and oldDevId is reset on every
     * call.
     */
    @Override
    public void setPairParams(boolean isDirectly, boolean isForce, String mac, int deviceType
            , String loginKey, String devId, String uuid, String productId, String mDevName, Map<String, Object> map) {
        pairBean.directly = isDirectly;
        pairBean.isForce = isForce;
        pairBean.address = mac;
        pairBean.deviceType = deviceType;
        pairBean.loginKey = loginKey;
        pairBean.devId = devId;
        pairBean.isPaired = !TextUtils.isEmpty(devId);
        pairBean.uuid = uuid;
        pairBean.productId = productId;
        pairBean.devName = mDevName;
        pairBean.oldDevId = "";

        BleClientHolder.getInstance().getBleClient().registerConnectStatusListener(pairBean.address, connectStatusListener);
    }

    @Override
    public String getDevId() {
        return pairBean.devId;
    }

    /**
     * Forwards a connect outcome to the reporter under the current devId.
     */
    void reportConnectResult(boolean connected, String reason) {
        BleConnectReporter.reportResult(pairBean.devId, connected, reason);
    }


    /**
     * OTA服务notify注册的回调
     */
    private BleNotifyResponse otaNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onResponse(int code) {
            // Once the OTA notify is registered, 205 starts the device-info step; a failed
            // registration posts 203.
            if (code == 0) {
                handler.sendEmptyMessage(205);
            } else {
                handler.sendEmptyMessage(203);
            }
        }

        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // Data from both notify characteristics goes to the same subclass hook.
            onGattNotify(service, character, value);
        }
    };

    /**
     * Registered first, by enableConfigNotify; success continues with the OTA notify (204).
     */
    private BleNotifyResponse configNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onResponse(int code) {
            if (code == 0) {
                handler.sendEmptyMessage(204);
            } else {
                handler.sendEmptyMessage(203);
            }
        }

        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onGattNotify(service, character, value);
        }
    };


    /**
     * 子类收到notify回调后的处理
     * @param service
     * @param character
     * @param value
     */
    abstract void onGattNotify(UUID service, UUID character, byte[] value);

    /**
     * Called through step 3 after config success (message 108).
     */
    abstract void onConnectTimeout();

    /**
     * Called through step 1 once the notifications are set. Message 121 then fails the attempt
     * after 10 s unless 101, 102 or 117 cancels it first.
     */
    abstract void onDeviceInfoStart();

    /**
     * Called through step 2 after the device query succeeds.
     */
    abstract void onDeviceCheck();

    /**
     * 获取升级进度
     * @return
     */
    abstract int getUpgradePercent();

    /**
     * Called from OTAStart after upgrading is set and the sender level is BLOCK.
     */
    abstract void onOtaStart();

}
