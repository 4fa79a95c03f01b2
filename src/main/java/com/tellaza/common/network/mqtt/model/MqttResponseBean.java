/*
 * Response payload read and written through Gson with the capitalized keys Cmd, Topic, Status and
 * Online; the constructor sets only Cmd and Topic, leaving Status null and Online 0.
 */
package com.tellaza.common.network.mqtt.model;

import com.google.gson.annotations.SerializedName;

public class MqttResponseBean {

    @SerializedName("Cmd")
    private int Cmd;

    @SerializedName("Topic")
    private String Topic;

    /**
     * Boxed, so a reply without a Status key leaves it null, whereas a missing Online key leaves
     * the int at 0.
     */
    @SerializedName("Status")
    private Integer Status;

    @SerializedName("Online")
    private int Online;


    public MqttResponseBean(int cmd, String topic) {
        this.Cmd = cmd;
        this.Topic = topic;
    }


    public int getCmd() {
        return Cmd;
    }

    public int getOnline() {
        return Online;
    }

    public Integer getStatus() {
        return Status;
    }

    public String getTopic() {
        return Topic;
    }

    public void setCmd(int cmd) {
        this.Cmd = cmd;
    }

    public void setOnline(int online) {
        this.Online = online;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }

    public void setTopic(String topic) {
        this.Topic = topic;
    }
}
