/*
 * Request payload whose @SerializedName annotations give Gson the capitalized JSON keys Cmd, Topic
 * and Timestamp; the constructors fill Cmd from idx and Topic from uid, and only the
 * three-argument one sets a timestamp.
 */
package com.tellaza.common.network.mqtt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MqttRequestBean implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("Cmd")
    private int Cmd;
    @SerializedName("Topic")
    private String Topic;

    /**
     * 时间戳
     */
    @SerializedName("Timestamp")
    private Long Timestamp;

    public MqttRequestBean() {
    }


    public int getCmd() {
        return Cmd;
    }

    public String getTopic() {
        return Topic;
    }

    public void setCmd(int cmd) {
        this.Cmd = cmd;
    }

    public void setTopic(String topic) {
        this.Topic = topic;
    }

    /**
     * Leaves Timestamp null, so Gson with default settings omits the Timestamp key instead of
     * writing 0.
     */
    public MqttRequestBean(int idx, String uid) {
        this.Cmd = idx;
        this.Topic = uid;
        this.Timestamp = null;
    }

    public MqttRequestBean(int idx, String uid, long timestamp) {
        this.Cmd = idx;
        this.Topic = uid;
        this.Timestamp = timestamp;
    }
}
