/*
 * Describes a bindable device type sent by the server: its name, icon, instructions, network
 * pairing method and Wi-Fi configuration, with flags for whether a number or password must be
 * entered. Type codes above 49 count as sensors, which matches the sensor constants from 50
 * upward.
 */
package com.tellaza.pet.device.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @description ：设备类型
 */
class DeviceTypeBean : Serializable {
    @SerializedName("Name")
    var name: String? = null

    /**
     * Kept as a string and read through getNeedNumber.
     */
    @SerializedName("isNumber")
    var isNumber: String? = null

    @SerializedName("isPassword")
    var isPassword: String? = null

    @SerializedName("DevType")
    var devType = 0

    @SerializedName("Icon")
    var icon: String? = null

    @SerializedName("Instructions")
    var instructions: String? = null

    @SerializedName("NetType")
    var netType = 0

    @SerializedName("WifiConfigType")
    var wifiConfigType = ""

    /**
     * Codes above 1000 also pass this check, while DEVICE_TYPE_SENSOR_RFID, being -1, does not.
     */
    val isSenor: Boolean
        get() = devType > 49
    val isTuYaDevice: Boolean
        get() = devType > 1000

    /**
     * Only the exact string "1" returns true; null, "0" or "true" return false.
     */
    fun getNeedNumber(): Boolean {
        return TextUtils.equals("1", isNumber)
    }

    fun getNeedPassword(): Boolean {
        return TextUtils.equals("1", isPassword)
    }

    companion object {
        const val DEVICE_TYPE_SENSOR_RFID = -1
        const val DEVICE_TYPE_SENSOR_DOOR = 50
        const val DEVICE_TYPE_SENSOR_MOTION = 51
        const val DEVICE_TYPE_SENSOR_GLASS_BREAK = 52
        const val DEVICE_TYPE_SENSOR_WATER = 53
        const val DEVICE_TYPE_SENSOR_PANIC_BTN = 54
        const val DEVICE_TYPE_SENSOR_SMOKE_DETECTOR = 55
        const val DEVICE_TYPE_SENSOR_GAS_DETECTOR = 56
        const val DEVICE_TYPE_SENSOR_CO_DETECTOR = 57
        const val DEVICE_TYPE_SENSOR_VIBRATION = 58
        const val DEVICE_TYPE_SENSOR_TEMPERATURE = 59
        const val DEVICE_TYPE_SENSOR_DOORBELL = 60
        const val DEVICE_TYPE_SENSOR_REMOTE = 61
        const val DEVICE_TYPE_SENSOR_WIRELESS_SIRENS = 62
        const val DEVICE_TYPE_SENSOR_OTHER = 70

        // 0-wifiap
        // 1-wifi一键配置
        // 2-蓝牙
        // 3-短信
        // 4-语音
        // 5-二维码配对
        const val NET_TYPE_WIFIAP = 0
        const val NET_TYPE_WIFISMART = 1
        const val NET_TYPE_BLUETOOTH = 2
        const val NET_TYPE_SMS = 3
        const val NET_TYPE_VOICE = 4
        const val NET_TYPE_QRCODE = 5
    }
}
