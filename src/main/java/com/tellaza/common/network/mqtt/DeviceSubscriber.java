/*
 * Tracks one device over MQTT: commands are published with a ten-second timeout, and incoming JSON
 * replies are matched back to callbacks keyed by their command number as a string. Each reply,
 * publish failure, timeout and offline notice becomes a Message on a main-looper Handler, so
 * callbacks run on the main thread. Callers register with addPublicCallback before publish and
 * drop the entry with removePublicCallback. Online state changes on replies and cmd 8000 notices,
 * posting UPDATE_DEVICE_STATUS when it changes.
 */
package com.tellaza.common.network.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tellaza.base.utils.AppLogger;
import com.tellaza.common.network.mqtt.model.MqttResponseBean;

import app.event.LiveEventBus;
import app.module.common.exception.DeviceOfflineException;
import app.module.common.exception.ResponseTimeoutException;
import app.support.base.collection.SnapshotMaps;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class DeviceSubscriber extends BaseMqttSubscriber {

    /**
     * Milliseconds before a published command is reported as timed out.
     */
    private static final int PUBLIC_OUT_TIME = 10000;

    /**
     * Keys are decimal command strings such as "1001"; adding a second callback for the same key
     * replaces the first.
     */
    private HashMap<String, IMqttCallback> mPublicCallbackHashMap = new HashMap<>();

    private boolean mIsOnline = false;

    // 消息发布处理
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // arg1 carries the command number and what selects the event.
            int cmd = msg.arg1;
            final IMqttCallback iMqttCallback = mPublicCallbackHashMap.get(String.valueOf(cmd));
            switch (msg.what) {
                case 0x2000:  // 获取回调信息
                    if (iMqttCallback != null) {
                        // removeMessages matches obj by reference, so the interned string is the
                        // same instance publish queued as the timeout token, cancelling only this
                        // command's pending 0x4008.
                        mHandler.removeMessages(0x4008, String.valueOf(cmd).intern());
                        iMqttCallback.onSuccess((String) msg.obj);
                    }
                    // The "0" callback hears every reply whatever its command; a reply to cmd 0
                    // reaches it twice.
                    IMqttCallback iMqttCallback1 = mPublicCallbackHashMap.get(String.valueOf(0));
                    if (iMqttCallback1 != null) {
                        iMqttCallback1.onSuccess((String) msg.obj);
                    }
                    break;
                case 0x2001: // 获取回调异常
                    // If publishFailure could not read the command, arg1 is 0 and only the "0"
                    // callback gets the error.
                    mHandler.removeMessages(0x4008, String.valueOf(cmd).intern());
                    if (iMqttCallback != null) {
                        iMqttCallback.onError((Throwable) msg.obj);
                    }
                    break;
                case 0x4008:  // 执行超时
                    // The callback stays registered after a timeout, so a late reply still reaches
                    // onSuccess.
                    if (iMqttCallback != null) {
                        Log.e(TAG, "响应超时:cmd=" + cmd);
                        iMqttCallback.onError(new ResponseTimeoutException());
                    }
                    break;
                case 0xff:   // 设备离线
                    // Without a token this clears the timeouts of all commands, so none fires
                    // after the offline error.
                    mHandler.removeMessages(0x4008);
                    // Every registered callback gets DeviceOfflineException; the entries stay in
                    // the map.
                    Iterator<HashMap.Entry<String, IMqttCallback>> it = SnapshotMaps.copyOf(mPublicCallbackHashMap).entrySet().iterator();
                    while (it.hasNext()) {
                        HashMap.Entry<String, IMqttCallback> entry = it.next();
                        IMqttCallback c = entry.getValue();
                        if (c != null) {
                            c.onError(new DeviceOfflineException());
                        }
                    }
                    break;
            }
        }
    };

    public DeviceSubscriber(String topic) {
        super(topic);
    }

    public DeviceSubscriber(String topic, boolean isOnline) {
        this(topic);
        mIsOnline = isOnline;
    }

    @Override
    protected void messageArrived(String topic, MqttMessage message) {
        String msg = new String(message.getPayload());
        String log = topic + ";qos:" + message.getQos() + ";retained:" + message.isRetained();
        Log.e(TAG, "订阅回调:" + msg);
        /**
         * 8000在线回调
         */
        Log.e(TAG, log);
        try {
            MqttResponseBean mqttResponseBean = new Gson().fromJson(msg, MqttResponseBean.class);
            Message handlerMsg = new Message();
            // Any reply other than 8000 shows the device is reachable, so the state goes online;
            // cmd 8000 is a presence notice whose online field sets the state directly.
            if (mqttResponseBean.getCmd() != 8000) {
                handlerMsg.what = 0x2000;
                if (!mIsOnline) {
                    mIsOnline = true;
                    LiveEventBus.INSTANCE.post("UPDATE_DEVICE_STATUS", false);
                }
            } else {
                // 0x0000 matches no case in handleMessage, so an online notice is dropped there,
                // while 0x00FF fails all callbacks.
                handlerMsg.what = mqttResponseBean.getOnline() == 1 ? 0x0000 : 0x00FF;
                if (mIsOnline != (mqttResponseBean.getOnline() == 1)) {
                    mIsOnline = mqttResponseBean.getOnline() == 1;
                    LiveEventBus.INSTANCE.post("UPDATE_DEVICE_STATUS", false);
                }
            }
            handlerMsg.arg1 = mqttResponseBean.getCmd();
            handlerMsg.obj = msg;
            mHandler.sendMessage(handlerMsg);
        } catch (Exception e) {
            // A malformed payload, or a null bean from Gson making getCmd throw, is only logged
            // and no callback hears of it.
            AppLogger.e(TAG, "数据解析失败");
        }
    }

    public void setConnected(boolean connected) {
        // Sets the state without posting UPDATE_DEVICE_STATUS.
        mIsOnline = connected;
    }

    public boolean isConnected() {
        return mIsOnline;
    }

    @Override
    protected void publishSuccess(IMqttToken asyncActionToken) {

    }

    @Override
    protected void publishFailure(IMqttToken asyncActionToken, Throwable exception) {
        Message handlerMsg = new Message();
        handlerMsg.obj = exception;
        handlerMsg.what = 0x2001;
        // The failed command is the one in the message's own JSON, as in a reply.
        try {
            handlerMsg.arg1 = new Gson().fromJson(new String(((IMqttDeliveryToken) asyncActionToken).getMessage().getPayload()), MqttResponseBean.class).getCmd();
        } catch (Exception e) {
            AppLogger.e(e, "数据解析失败");
        }
        mHandler.sendMessage(handlerMsg);
    }

    /**
     * 发布消息
     *
     * @param cmd
     * @param topic
     * @param msg
     */
    public synchronized void publish(int cmd, @NonNull final String topic, @NonNull final String msg) {
        // For publish(1001, ...) a 0x4008 with arg1 1001 and token "1001" is queued, firing after
        // 10000 ms unless a reply or failure removes it first.
        super.publish(topic, msg);
        Message handlerMsg = new Message();
        handlerMsg.what = 0x4008;
        handlerMsg.arg1 = cmd;
        handlerMsg.obj = String.valueOf(cmd).intern();
        mHandler.sendMessageDelayed(handlerMsg, PUBLIC_OUT_TIME);
    }

    /**
     * 添加回调监听
     *
     * @param cmd
     * @param mqttCallback
     */
    public synchronized void addPublicCallback(@NonNull String cmd, @NonNull IMqttCallback mqttCallback) {
        mPublicCallbackHashMap.put(cmd, mqttCallback);
    }

    /**
     * 移除回调清理监听
     *
     * @param cmd
     */
    public synchronized void removePublicCallback(String cmd) {
        try {
            // The interned token removes only this command's timeout; a null cmd becomes "null".
            mHandler.removeMessages(0x4008, String.valueOf(cmd).intern());
        } catch (Exception e) {
            AppLogger.e(e, "移除mqtt回调失败");
        }
        mPublicCallbackHashMap.remove(cmd);
    }

    /**
     * 获取设备UID
     *
     * @return
     */
    public String getDeviceUID() {
        // Drops the first four characters of the topic; a shorter topic throws
        // StringIndexOutOfBoundsException.
        return topic.substring(4);
    }

    public void destroy() {
        // A null token removes every queued reply, failure and timeout, so no callback fires
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mPublicCallbackHashMap.clear();
    }

}
