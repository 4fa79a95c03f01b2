/*
 * Holds one device-list response parsed by Gson: advert banners, main devices, sensors, a message
 * and a return code. It also has a username field with no JSON name. Derived getters merge both
 * device lists and re-encode the adverts as JSON.
 */
package com.tellaza.common.db.entity

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 所有设备集合
 */
class AllDeviceBean: Serializable {
    /**
     * get the device advertisement list
     */
    @SerializedName("banner")
    var deviceAdvertList: List<DeviceAdvertBean>? = null

    /**
     * get the main device
     */
    @SerializedName("data")
    var mainDeviceList: List<DeviceInfoBean>? = null

    /**
     * get the sensor device
     */
    @SerializedName("sensor")
    var sensorList: List<DeviceInfoBean>? = null

    @SerializedName("msg")
    var message: String? = null

    @SerializedName("ret")
    var ret: Int? = null

    var username = ""

    val allDevices: List<DeviceInfoBean>
        get() {
            // Builds a fresh list on each call, with main devices first and then sensors. Null
            // lists are skipped, so the result is empty when both are null.
            val devices = ArrayList<DeviceInfoBean>()
            if (mainDeviceList != null) {
                devices.addAll(mainDeviceList!!)
            }
            if (sensorList != null) {
                devices.addAll(sensorList!!)
            }
            return devices
        }

    /**
     * Gson writes a null list as the text null.
     */
    val deviceAdvert: String
        get() = Gson().toJson(deviceAdvertList)

}
