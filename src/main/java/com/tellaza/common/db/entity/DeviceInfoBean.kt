/*
 * Models one device or sensor as parsed from JSON by Gson. It mixes identity, credentials, room,
 * arm state, sensor readings and capability flags stored as ints. Identity is the uid alone:
 * equals and hashCode both use it, so two beans with the same uid match in sets and maps whatever
 * else differs. getItemType returns devType so that list adapters can pick a layout per device
 * type, using the companion constants. isOnline asks MqttManager for protocol 0 and reads the
 * online field otherwise.
 */
package com.tellaza.common.db.entity

import android.text.TextUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.tellaza.common.network.mqtt.MqttManager

import java.io.Serializable

class DeviceInfoBean : Serializable, Cloneable, MultiItemEntity{

    /**
     * UID
     */
    @SerializedName("UID")
    var uid: String = ""

    /**
     * alarm host Wifi ssid
     */
    @SerializedName("WifiSSID")
    var standbyWifi: String = ""

    /**
     * alarm host Wifi password
     */
    @SerializedName("WifiPassword")
    var standbyPassword: String = ""

    @SerializedName("DevName")
    var devName: String? = null

    /**
     * is password
     */
    @SerializedName("isPassword")
    var isPassword = 0

    /**
     * isNumberSet treats only the value 1 as set.
     */
    @SerializedName("isNumber")
    var isNumber = 0

    @SerializedName("DevUID")
    var devUid: String? = null

    @SerializedName("DevUser")
    var devUser: String? = null

    @SerializedName("DevPassword")
    var devPassword: String? = null

    @SerializedName("NetType")
    var netType = 0

    @SerializedName("DevType")
    var devType = 0

    @SerializedName("Model")
    var model: String? = null

    @SerializedName("Ver")
    var version: String? = null

    @SerializedName("SimNumber")
    var simNumber: String? = null

    @SerializedName("isRecord")
    var isRecord = 0

    @SerializedName("TimeZone")
    var timeZone = 0

    @SerializedName("RoomSn")
    var roomSn = 0

    @SerializedName("RoomName")
    var roomName: String? = null

    @SerializedName("ArmStatus")
    var armStatus = 0

    /**
     * isDeviceInterface reads this field, and only 1 means true.
     */
    @SerializedName("Interface")
    var interfaceDevice: Int = 0

    /**
     * 设备配网方式 1 AP, 2 Smartlink, 3 Lan
     */
    @SerializedName("WifiConfigType")
    var wifiConfigType: String? = null

    /**
     * whether to support sensors
     */
    @SerializedName("isSensor")
    var isSensor = 0
    @SerializedName("isVideo")
    var isVideo: Int = 0

    /**
     * device icon
     */
    @SerializedName("Icon")
    var icon: String? = null

    /**
     * user permissions 0：read only 1：read/write
     */
    @SerializedName("Authority")
    var authority: Int = 0

    /**
     * pet ID
     */
    @SerializedName("PetID")
    var petId: String = ""

    /**
     * Tuya deviceID
     */
    @SerializedName("DevID")
    var tuyaDevId: String = ""


    /*Sensor device attribute list*/
    @SerializedName("Vbat")
    var sensorBattery = 0

    @SerializedName("Lowbat")
    var sensorLowBattery = 0

    @SerializedName("Mode")
    var sensorMode = 0

    @SerializedName("Status")
    var sensorStatus = 0

    @SerializedName("Delay")
    var sensorDelay = 0

    @SerializedName("Siren")
    var sensorSiren = 0

    @SerializedName("Chime")
    var sensorChime = 0

    @SerializedName("Ready")
    var sensorReady = 0

    /**
     * device online status  0：offline 1：online
     */
    @SerializedName("Online")
    var online = 0

    /**
     * device protocol
     */
    @SerializedName("Protocol")
    var protocol = 0

    /**
     * operating guide Manual
     */
    @SerializedName("Manual")
    var manualUrl: String? = null

    /**
     * device interface URL link
     */
    @SerializedName("InterfaceUrl")
    var interfaceUrl: String? = null

    /**
     * Only the uid is compared. TextUtils.equals treats two empty uids as equal, so all beans
     * missing a uid equal each other.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DeviceInfoBean) {
            TextUtils.equals(uid, (other as DeviceInfoBean).uid)
        } else {
            // For other types this falls back to identity equality, which is false for any object
            // that is not a DeviceInfoBean.
            super.equals(other)
        }
    }

    /**
     * Only the value 1 counts as read/write. Any other authority value reads as read only here.
     */
    val isAuthority: Boolean
        get() = authority == 1

    val isDeviceInterface: Boolean
        get() = interfaceDevice == 1


    /**
     * devType drives the item view type; for example, 2 selects a camera row.
     */
    override fun getItemType(): Int {
        return devType
    }

val isOnline: Boolean
    get() {
        // Protocol 0 asks MqttManager live by uid. Protocol 1 and every other protocol read the
        // server-supplied online field, where 1 means online.
        return when (protocol) {
            0 -> {
                //via local MQTT services to judge the status of devices
                MqttManager.getInstance().isOnline(uid)
            }
            1 -> {
                //via local server judge the status of devices
                online == 1 //online status of devices(1为在线 0为离线)
            }
            else -> online == 1 //online status of devices(1为在线 0为离线)
        }
    }

/**
 * Hashes only the uid, to stay consistent with equals.
 */
override fun hashCode(): Int {
    return uid.hashCode()
}

/**
 * whether isNumber is set to 1
 */
val isNumberSet: Boolean
    get() = isNumber == 1

/**
 * whether sensors are supported
 */
val isSupportSensor: Boolean
    get() = isSensor == 1

/**
 * Object.clone makes a shallow field-by-field copy. If cloning throws, a new default bean with an
 * empty uid is returned instead of the exception.
 */
public override fun clone(): DeviceInfoBean {
    return try {
      super.clone() as DeviceInfoBean
    } catch (e: CloneNotSupportedException) {
        DeviceInfoBean()
    }
}

/**
 * These values are compared against devType. The Tuya types sit in a separate range starting at
 * 1003.
 */
companion object {
    /**
     * 默认设备
     */
    const val DEVICE_TYPE_ALARM = 1

    /**
     * 设备是摄像头
     */
    const val DEVICE_TYPE_CAMERA = 2

    /**
     * Wifi宠物喂食设备
     */
    const val DEVICE_TYPE_FEEDER_VIDEO = 3

    /**
     * Wifi喂食器
     */
    const val DEVICE_TYPE_FEEDER = 4

    /**
     * 宠物摄像头
     */
    const val DEVICE_TYPE_PET_CAMERA = 5

    /**
     * 涂鸦设备
     */
    const val DEVICE_TYPE_TUYA_FEEDER_VIDEO = 1003

    /**
     * 涂鸦喂食器
     */
    const val DEVICE_TYPE_TUYA_HURL_FOOD = 1005
}
}
