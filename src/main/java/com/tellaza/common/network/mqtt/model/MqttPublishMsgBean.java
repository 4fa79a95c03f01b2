/*
 * Holds a command code, a uid string and a message text as a mutable Serializable bean; the
 * constructor sets all three fields, and each field has a plain getter and setter.
 */
package com.tellaza.common.network.mqtt.model;

import java.io.Serializable;

public class MqttPublishMsgBean implements Serializable {
    private int cmd;
    private String uid;
    private String message;

    public MqttPublishMsgBean(int cmd, String uid, String message) {
        this.cmd = cmd;
        this.uid = uid;
        this.message = message;
    }

    public int getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
