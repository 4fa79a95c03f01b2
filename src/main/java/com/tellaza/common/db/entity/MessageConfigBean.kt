/*
 * Carries a user's message settings as integer flags that Gson maps to JSON keys; every flag
 * defaults to 0, and the class is Serializable so Java serialization can write it whole.
 */
package com.tellaza.common.db.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MessageConfigBean(
    //报警通知
    @SerializedName("notification")
    var notification: Int = 0,

    //系统操作
    @SerializedName("operation")
    var operation: Int = 0,

    //提示音
    @SerializedName("alarmsound")
    var sound: Int = 0,


    //email报警推送
    @SerializedName("EmailAlarmMsg")
    var email: Int = 0,

    //SMS报警推送
    @SerializedName("SMS")
    var sms: Int = 0,

    //语音电话报警
    @SerializedName("telephone")
    var telephone: Int = 0

) : Serializable
