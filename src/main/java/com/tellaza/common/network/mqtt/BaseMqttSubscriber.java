/*
 * Base for one MQTT topic subscription. subscribe() takes the shared client from MqttManager and
 * subscribes the stored topic with a listener that hands each message to the subclass's
 * messageArrived and then acknowledges it by id. publish() sends on any topic through that same
 * client and reports the result to publishSuccess or publishFailure. The client field stays null
 * until subscribe() has run, so publish and unsubscribe do nothing before then.
 */
package com.tellaza.common.network.mqtt;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tellaza.base.utils.AppLogger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public abstract class BaseMqttSubscriber {

    static final String TAG = "BaseMqttSubscriber";

    protected MqttAndroidClient mMqttAndroidClient;

    /**
     * QoS 0 is used for both the subscription and every publish; a subclass can change it before
     * calling either.
     */
    protected int QOS = 0;

    protected String topic;

    private IMqttMessageListener mIMqttMessageListener = new IMqttMessageListener() {
        @Override
        public void messageArrived(String topic, MqttMessage message) {
            BaseMqttSubscriber.this.messageArrived(topic, message);
            // The id is sent as text, and a failed acknowledgement is only printed, so the
            // listener keeps receiving later messages.
            try {
                mMqttAndroidClient.acknowledgeMessage(String.valueOf(message.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 接收订阅消息
     *
     * @param topic
     * @param message
     */
    protected abstract void messageArrived(String topic, MqttMessage message);

    public BaseMqttSubscriber(String topic) {
        this.topic = topic;
    }

    /**
     * 消息发布
     *
     * @param topic
     * @param msg
     */
    public synchronized void publish(@NonNull final String topic, @NonNull final String msg) {
        AppLogger.e("发布消息" + msg);
        try {
            // With a missing or disconnected client nothing is sent and neither hook runs, so the
            // caller gets no failure callback. Messages are sent unretained.
            if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
                mMqttAndroidClient.publish(topic, msg.getBytes(), QOS, false, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        AppLogger.d(TAG + "发布成功：" + asyncActionToken.toString());
                        publishSuccess(asyncActionToken);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        AppLogger.e(exception, "发布失败" + topic + ":" + msg);
                        publishFailure(asyncActionToken, exception);
                    }
                });
            }
        } catch (MqttException e) {
            Log.e(TAG, "发布失败", e);
        }
    }

    /**
     * 发布成功接口
     *
     * @param asyncActionToken
     */
    protected abstract void publishSuccess(IMqttToken asyncActionToken);

    /**
     * 发布失败接口
     *
     * @param asyncActionToken
     * @param exception
     */
    protected abstract void publishFailure(IMqttToken asyncActionToken, Throwable exception);

    /**
     * 执行订阅操作
     */
    public synchronized void subscribe() {
        // The client is fetched again on every call, so resubscribing after MqttManager.init picks
        // up the current client; a null client (init not run) returns silently.
        mMqttAndroidClient = MqttManager.getInstance().getMqttAndroidClient();
        if (mMqttAndroidClient == null) return;
        try {
            mMqttAndroidClient.subscribe(topic, QOS, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    AppLogger.v(TAG + "订阅成功" + topic);
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    AppLogger.e(throwable, TAG + "订阅失败");
                }
            }, mIMqttMessageListener);
        } catch (MqttException e) {
            AppLogger.e(e, TAG + "订阅失败" + topic);
        }
    }

    /**
     * Uses its own topic argument, which may differ from the stored topic; the field is left
     * unchanged.
     */
    public synchronized void unsubscribe(String topic) {
        try {
            if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
                mMqttAndroidClient.unsubscribe(topic);
            }
        } catch (MqttException e) {
            AppLogger.e(e, TAG + "取消订阅失败" + topic);
        }
    }

}
