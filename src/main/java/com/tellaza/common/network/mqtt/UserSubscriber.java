/*
 * Subscribes to the user's own topic, "user/" plus the user id, as soon as it is built and only
 * logs each message that arrives; publish results are ignored.
 */
package com.tellaza.common.network.mqtt;

import com.tellaza.base.utils.AppLogger;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * @ClassName UserSubscriber
 * @Description  用户mqtt订阅监听
 */

public class UserSubscriber extends BaseMqttSubscriber {

    public UserSubscriber(String userId){
        super("user/" + userId);
        // If MqttManager has no client yet, this returns without subscribing; connectComplete
        // later subscribes this instance again.
        subscribe();
    }

    @Override
    protected void messageArrived(String topic, MqttMessage message) {
        AppLogger.e("用户订阅回调消息" + topic+new String(message.getPayload()));
    }

    @Override
    protected void publishSuccess(IMqttToken asyncActionToken) {
        /* 成功就不处理 */
    }

    @Override
    protected void publishFailure(IMqttToken asyncActionToken, Throwable exception) {
        /* 失败不处理 */
    }
}
