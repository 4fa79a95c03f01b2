/*
 * Holds feeder settings parsed from JSON by Gson, each field bound to a JSON key by
 * @SerializedName, while uid has no annotation and so uses its own name as the key. Fields keep
 * their zero or null defaults until a payload sets them. getTimezoneStr turns the numeric timeZone
 * into text.
 */
package com.tellaza.pet.device.model

import com.google.gson.annotations.SerializedName
import com.tellaza.common.utils.TimeUtils

class FeederSetBean {
    @SerializedName("Cmd")
    var cmd = 0

    @SerializedName("KeyLock")
    var manualFeed = 0 // 手动出粮标记 1开启手动出粮 0 关闭手动出粮

    @SerializedName("Ring")
    var ring = 0 //铃声

    @SerializedName("Adjust")
    var adjust = 0

    @SerializedName("RingVolume")
    var ringVolume = 0 //铃声音量

    @SerializedName("SpkVolume")
    var speakVolume = 0 //扬声器音量

    @SerializedName("Led")
    var led = 0 //补光灯

    @SerializedName("RecordMode")
    var recordMode = 0 //视频录制

    @SerializedName("Resolution")
    var resolution = 0 //视频分辨率

    @SerializedName("Ver")
    var version: String? = null //版本号

    @SerializedName("SSID")
    var ssid: String? = null //当前网络

    @SerializedName("TimeZone")
    var timeZone = 0  // 时区

    @SerializedName("DesTime")
    var desTime: Long = 0

    var uid: String? = null

    @SerializedName("Topic ")
    var topic: String? = null

    @SerializedName("DiskTotal")
    var diskTotal: Long = 0  // TF卡总容量

    @SerializedName("DiskFree")
    var diskFree: Long = 0  // TF卡剩余容量

    /**
     * Stored as Long, so a JSON value of 1 reads back as 1L.
     */
    @SerializedName("Security")
    var scurity = 0L // 安全模式

    /**
     * The text format comes entirely from TimeUtils.getZoneOffset2String and is not shaped here.
     */
    fun getTimezoneStr(): String {
        return TimeUtils.getZoneOffset2String(timeZone)
    }

}
