/*
 * Holds a device's settings, mapped to and from JSON keys by Gson and open to Java serialization.
 * Computed properties and helper functions turn numeric codes into localized strings through
 * StringUtils resource lookup, or into boolean checks. Both string lookups go through the local
 * getString overloads. The companion holds Int direction codes that no code in this class reads.
 */
package com.tellaza.pet.device.model

import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils
import com.google.gson.annotations.SerializedName
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.R
import java.io.Serializable

class HurlFoodSetBean : Serializable {
    @SerializedName("Cmd")
    var cmd = 0

    @SerializedName("Topic ")
    var topic: String? = null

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

    @SerializedName("DiskTotal")
    var diskTotal: Long = 0  // TF卡总容量

    @SerializedName("DiskFree")
    var diskFree: Long = 0  // TF卡剩余容量


    /**
     * Codes 0, 1 and 2 map to the off, event and continual texts. Any other value, for example 7,
     * falls back to the same off text as 0.
     */
    val recordModeStr: String
        get() = when (recordMode) {
            0 -> {
                getString(R.string.close)
            }
            1 -> {
                getString(R.string.device_camera_record_mode_event)
            }
            2 -> {
                getString(R.string.device_camera_record_mode_continual)
            }
            else -> {
                getString(R.string.close)
            }
        }

    /**
     * A value of 0 shows the ring-off text and 1 fills the ring-number template with "1". Every
     * other value, negatives included, shows the custom ringtone text.
     */
    val ringStr: String
        get() = when (ring) {
            0 -> {
                getString(R.string.device_feeder_setting_ring_close)
            }
            1 -> {
                getString(R.string.device_feeder_setting_ring_number, "1")
            }
            else -> {
                getString(R.string.device_feeder_setting_custom_ringtone)
            }
        }

    val timezoneStr: String
        get() = TimeUtils.getZoneOffset2String(timeZone)

    /**
     * This is true only for exactly 1L. Because security starts at 1L, a payload without a
     * "Security" key reads as true.
     */
    fun isSecurity(): Boolean {
        return security == 1L
    }

    /**
     * This is true when diskTotal is below 1. For example, a diskTotal of 0 returns true, and any
     * positive capacity returns false.
     */
    fun isExitTFCard(): Boolean {
        return diskTotal < 1
    }

    /**
     * 画面加时间的OSD
     *
     * 0：关闭
     * 1：开启
     */
    @SerializedName("Osd")
    var watermark: Long = 0

    /**
     * Only 1L counts, so any other nonzero value reads as false.
     */
    fun isWatermark(): Boolean {
        return watermark == 1L
    }

    /**
     * 0：stream 0 - 主码流
     * 1：stream 1 - 次码流
     */
    @SerializedName("BitRate")
    var stream = 0

    /**
     * 友好状态，指有新信息来也不会播放
     *
     * 0：关闭
     * 1：开启
     */
    @SerializedName("Security")
    var security = 1L

    /**
     * 设备夜视灯
     *
     * 0：自动(默认)
     * 1：关闭
     * 2：开启
     */
    @SerializedName("Ircut")
    var nightVisionLamp: Long = 0

    /**
     * This is true only for 1L, which the field's codes list as off. Auto (0) and on (2) both
     * return false.
     */
    fun isNightVisionLamp(): Boolean {
        return nightVisionLamp == 1L
    }

    /**
     * Codes 0, 1 and 2 give the auto, off and on texts. Any unknown value, for example 5, falls
     * back to the off text.
     */
    fun nightVisionStr(): String {
        return if (nightVisionLamp == 0L) {
            getString(R.string.auto)
        } else if (nightVisionLamp == 1L) {
            getString(R.string.close)
        } else if (nightVisionLamp == 2L) {
            getString(R.string.open)
        } else {
            getString(R.string.close)
        }
    }

    /**
     * 设备灭菌灯
     *
     * 0：关闭
     * 1：开启
     */
    @SerializedName("UVLed")
    var sterilizeLamp: Long = 0

    /** The laser: 0 off, 1 on. */
    @SerializedName("Laser")
    var laser = 0

    /**
     * This is true only for exactly 1L.
     */
    fun isSterilizeLamp(): Boolean {
        return sterilizeLamp == 1L
    }

    /**
     * 声音检测
     *
     * 0：关闭
     * 1：开启
     */
    @SerializedName("BV")
    var voiceDetection: Long = 0

    /**
     * 移动检测
     *
     * 0：关闭
     * 1：开启
     */
    @SerializedName("MD")
    var motionDetection: Long = 0

    /**
     * 人形检测
     *
     * 0：关闭
     * 1：开启
     */
    @SerializedName("AI")
    var humanDetection: Long = 0

    /**
     * The two overloads pass to StringUtils.getString, and formatArgs fills the resource's format
     * placeholder.
     */
    fun getString(@StringRes id: Int, formatArgs: String): String {
        return StringUtils.getString(id, formatArgs)
    }
    fun getString(@StringRes id: Int): String {
        return StringUtils.getString(id)
    }
    companion object {
        const val STOP = 0
        const val LEFT = 1
        const val RIGHT = 2
        const val UP = 3
        const val DOWN = 4
        const val REST = 5
    }
}
