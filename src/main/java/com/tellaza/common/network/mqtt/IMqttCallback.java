package com.tellaza.common.network.mqtt;

/**
 * @ClassName IMqttCallback
 * @Description 消息发布回调接口
 */
public abstract class IMqttCallback {

    /**
     * 发布成功回调
     *
     * @param msg
     */
    public void onSuccess(String msg){

    }

    /**
     * 发布失败回调
     *
     * @param throwable
     */
    public void onError(Throwable throwable){

    }
}
