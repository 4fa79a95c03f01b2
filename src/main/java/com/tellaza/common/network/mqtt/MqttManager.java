/*
 * Singleton that owns the app's one MqttAndroidClient and its subscriptions; init must run before
 * any other call. Device subscriptions sit in a map keyed by "app/" plus the device id. subscribe
 * stores an entry while offline and starts a connection, and connectComplete resubscribes every
 * stored entry and the user subscription each time a connection is made or restored.
 * publishToDevice checks network, connection and map before sending to "dev/" plus the device id
 * and registering the callback under the command number.
 */
package com.tellaza.common.network.mqtt;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tellaza.base.utils.AppLogger;
import com.tellaza.common.db.entity.AuthBean;
import com.tellaza.common.network.mqtt.model.MqttPublishMsgBean;
import com.tellaza.common.router.service.login.LoginServiceImplWarp;

import app.module.common.AppStrings;
import app.module.common.exception.MqttDisconnectedException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * @ClassName MqttManager
 * @Description mqtt管理类
 */
@SuppressLint("MissingPermission")
public class MqttManager {

    private final String TAG = MqttManager.class.getSimpleName();

    private static MqttManager mMqttManager;

    private MqttAndroidClient mAndroidClient;

    /**
     * Keys are full topics, e.g. device id "abc" gives "app/abc"; subscribe, publishToDevice,
     * addDeviceCallback, removePublicCallback and isOnline all use this form.
     */
    private HashMap<String, DeviceSubscriber> mSubscriberHashMap = new HashMap<>();

    private UserSubscriber mUserSubscriber;

    /**
     * Built lazily on first call; the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MqttManager getInstance() {
        if (mMqttManager == null) {
            synchronized (MqttManager.class) {
                if (mMqttManager == null) {
                    mMqttManager = new MqttManager();
                }
            }
        }
        return mMqttManager;
    }

    private List<MqttPublishMsgBean> mPublishMsgList = new ArrayList<>();

    /**
     * The broker's address: the system property "mqtt.broker.url", or the placeholder.
     */
    public static String brokerUrl = System.getProperty("mqtt.broker.url", "tcp://mqtt.example:18831");

    /**
     * 创建实例
     *
     * @param application
     */
    public void init(Application application) {
        // The Android ID as client id keeps one stable id per device; the callback is set before
        // any connect, so connectComplete also sees the first connection.
        mAndroidClient = new MqttAndroidClient(application, brokerUrl,
                DeviceUtils.getAndroidID());
        mAndroidClient.setCallback(mqttCallback);
    }

    private IMqttActionListener mIMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            AppLogger.v(TAG + "MQTT连接成功", asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            AppLogger.e(exception, TAG + "连接失败", asyncActionToken);
        }
    };

    /**
     * 创建连接
     */
    public void createConnect() {
        // Skips a second connect while connected and does nothing without network; it needs init
        // to have run. Success arrives later at mIMqttActionListener and connectComplete.
        if (!mAndroidClient.isConnected() && NetworkUtils.isConnected()) {
            try {
                mAndroidClient.connect(getOptions(), null, mIMqttActionListener);
            } catch (MqttException e) {
                AppLogger.e(e, "createConnect");
            }
        }
    }

    /**
     * 获取连接参数
     *
     * @return
     */
    private MqttConnectOptions getOptions() {
        // The login token, read each time options are built, is the password, so a connect after a
        // new login uses the current token.
        String token = LoginServiceImplWarp.INSTANCE.getToken();
        MqttConnectOptions options = new MqttConnectOptions();
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        // With a clean session the broker keeps no subscriptions between connections, which is why
        // connectComplete subscribes everything again.
        options.setCleanSession(true);
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(60);
        // Lets the library restore a lost connection on its own; connectComplete then runs with
        // reconnect true.
        options.setAutomaticReconnect(true);
        options.setUserName("app");
        options.setMaxInflight(1000);
        options.setPassword(token == null ? "".toCharArray() : token.toCharArray());
        return options;
    }

    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            AppLogger.i(TAG + "连接完成" + reconnect + "<URI>" + serverURI);
            // 发布订阅的用户信息
            if (mUserSubscriber != null) {
                // On later connections the existing user subscriber subscribes again; on the first
                // one it is only constructed, because its constructor subscribes by itself.
                mUserSubscriber.subscribe();
            } else {
                // The auth bean must be available by the first connection, since its user id forms
                // the "user/" topic.
                AuthBean authBean = LoginServiceImplWarp.INSTANCE.getAuthBean();
                mUserSubscriber = new UserSubscriber(authBean.getUserId());
            }
            // 发布订阅的设备信息
            if (!mSubscriberHashMap.isEmpty()) {
                // Every stored device topic is subscribed again, including those added by
                // subscribe while offline.
                for (HashMap.Entry<String, DeviceSubscriber> entry : mSubscriberHashMap.entrySet()) {
                    DeviceSubscriber deviceSubscriber = entry.getValue();
                    deviceSubscriber.subscribe();
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            AppLogger.e(cause, TAG + "连接断开，请重连");
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // Tells the client this message's arrival is handled; a failure is only printed
                // and the payload is still logged.
                mAndroidClient.messageArrivedComplete(message.getId(), 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }
            AppLogger.v(TAG + "消息发送完成" + topic + new String(message.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            AppLogger.v(TAG + "交付完成" + token);
        }
    };


    /**
     * 订阅
     *
     * @param topic
     */
    public void subscribe(String topic, boolean isOnline) {
        // Offline path: an entry is stored only once, so an existing one keeps its old online
        // flag, and a connect is tried; the real subscribe happens later in connectComplete.
        if (mAndroidClient == null || !mAndroidClient.isConnected()) {
            if (!mSubscriberHashMap.containsKey(topic)) {
                mSubscriberHashMap.put(topic, new DeviceSubscriber(topic, isOnline));
            }
            createConnect();
            return;
        }
        // Online path: an existing entry subscribes again and takes the new online flag; a new
        // entry subscribes before it is stored.
        if (mSubscriberHashMap.containsKey(topic)) {
            mSubscriberHashMap.get(topic).subscribe();
            mSubscriberHashMap.get(topic).setConnected(isOnline);
        } else {
            DeviceSubscriber baseMqttSubscriber = new DeviceSubscriber(topic, isOnline);
            baseMqttSubscriber.subscribe();
            mSubscriberHashMap.put(topic, baseMqttSubscriber);
        }
    }

    public void unsubscribe(String topic) {
        try {
            if (mAndroidClient != null) {
                // The entry is removed only if unsubscribe did not throw, so a failed unsubscribe
                // leaves the topic to be restored on reconnect.
                mAndroidClient.unsubscribe(topic);
                mSubscriberHashMap.remove(topic);
            }
        } catch (MqttException e) {
            Log.e(TAG, "取消订阅失败", e);
            e.printStackTrace();
        }
    }

    /**
     * 断开连接
     */
    private void disconnect() {
        try {
            if (mAndroidClient != null && mAndroidClient.isConnected()) {
                mAndroidClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        // Clearing first means no device topics are restored if a connection comes back; the user
        // subscriber is kept.
        mSubscriberHashMap.clear();
        disconnect();
    }

    /**
     * Looks up the entry by topic but sends on publishTopic with command 1, then registers under
     * the topic key a callback whose methods only call the empty base ones.
     */
    public void publish(@NonNull final String topic, @NonNull String publishTopic, @NonNull String publishMsg) {
        if (mSubscriberHashMap.containsKey(topic)) {
            DeviceSubscriber deviceSubscriber = mSubscriberHashMap.get(topic);
            if (deviceSubscriber != null) {
                deviceSubscriber.publish(1, publishTopic, publishMsg);
                deviceSubscriber.addPublicCallback(topic, new IMqttCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        super.onSuccess(msg);
                    }
                });
            }
        }
    }

    public void publishToDevice(int cmd, @NonNull String deviceId, @NonNull String msg, IMqttCallback iMqttCallback) {
        // For deviceId "abc" the lookup key is "app/abc" and the send topic is "dev/abc".
        String keyName = "app/" + deviceId; // key值名称
        // 顶级网络判断
        if (!NetworkUtils.isConnected()) {
            if (iMqttCallback != null) {
                iMqttCallback.onError(new ConnectException(StringUtils.getString(AppStrings.net_can_not_connect_server)));
            }
            return;
        }
        // Mqtt连接判断
        if (!mAndroidClient.isConnected()) {
            // A disconnected client reports MqttDisconnectedException to the caller; no connect is
            // started here.
            AppLogger.e(new Exception("Mqtt连接已断开"), "Mqtt连接已经断开了");
            if (iMqttCallback != null) {
                iMqttCallback.onError(new MqttDisconnectedException(""));
            }
            return;
        }
        if (mSubscriberHashMap.containsKey(keyName)) {
            DeviceSubscriber deviceSubscriber = mSubscriberHashMap.get(keyName);
            if (deviceSubscriber != null) {
                String topic = "dev/" + deviceId;
                deviceSubscriber.publish(cmd, topic, msg);
                // The callback is keyed by the command number as text, the same key
                // addDeviceCallback and removePublicCallback use; a null callback is not
                // registered.
                if (iMqttCallback != null) {
                    deviceSubscriber.addPublicCallback(String.valueOf(cmd), iMqttCallback);
                }
            }
        } else {
            // For a device never subscribed, the caller gets an error at once and a subscription
            // starts with the online flag false; the message is neither sent nor kept, so the
            // caller must retry.
            if (iMqttCallback != null) {
                iMqttCallback.onError(new Exception("网络错误,请重试"));
            }
            subscribeDevice(deviceId, false);
        }
    }

    /**
     * 重发发布消息
     */
    private synchronized void retryPublish() {
        if (mPublishMsgList.isEmpty()) return;
        // Iterates over a copy so entries can be removed from the list; each entry is resent with
        // no callback and removed whatever publishToDevice did with it.
        ArrayList<MqttPublishMsgBean> mqttPublishMsgBeans = new ArrayList<MqttPublishMsgBean>(mPublishMsgList);
        for (MqttPublishMsgBean mqttPublishMsgBean : mqttPublishMsgBeans) {
            publishToDevice(mqttPublishMsgBean.getCmd(), mqttPublishMsgBean.getUid(), mqttPublishMsgBean.getMessage(), null);
            mPublishMsgList.remove(mqttPublishMsgBean);
        }
    }

    /**
     * 订阅设备
     *
     * @param uid
     */
    public void subscribeDevice(String uid, boolean connected) {
        // Adds the "app/" prefix so the key matches the one publishToDevice and isOnline look up.
        subscribe("app/" + uid, connected);
    }

    /**
     * 添加回调监听
     *
     * @param uid
     * @param cmd
     * @param iMqttCallback
     */
    public void addDeviceCallback(@NonNull String uid, int cmd, @NonNull IMqttCallback iMqttCallback) {
        String keyName = "app/" + uid;
        if (mSubscriberHashMap.containsKey(keyName)) {
            DeviceSubscriber deviceSubscriber = mSubscriberHashMap.get(keyName);
            if (deviceSubscriber != null) {
                // Nothing is registered for a device that has no entry yet.
                deviceSubscriber.addPublicCallback(String.valueOf(cmd), iMqttCallback);
            }
        }
    }

    /**
     * 移除回调监听
     *
     * @param uid
     * @param cmd
     */
    public void removePublicCallback(@NonNull String uid, int cmd) {
        String keyName = "app/" + uid;
        if (mSubscriberHashMap.containsKey(keyName)) {
            DeviceSubscriber deviceSubscriber = mSubscriberHashMap.get(keyName);
            if (deviceSubscriber != null) {
                deviceSubscriber.removePublicCallback(String.valueOf(cmd));
            }
        }
    }

    /**
     * Null before init; BaseMqttSubscriber.subscribe relies on this to skip subscribing.
     */
    public MqttAndroidClient getMqttAndroidClient() {
        return mAndroidClient;
    }

    /**
     * 判断是否在线
     *
     * @param uid
     * @return
     */
    public boolean isOnline(String uid) {
        // Returns the online flag last passed to subscribe for this device, or false when the
        // device has no entry.
        DeviceSubscriber deviceSubscriber = mSubscriberHashMap.get("app/" + uid);
        if (deviceSubscriber != null) {
            return deviceSubscriber.isConnected();
        }
        return false;
    }
}
