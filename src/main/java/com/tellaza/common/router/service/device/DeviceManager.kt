/*
 * Stores the device list as Gson JSON in the default MMKV instance under one key and reads it
 * back. An empty stored string, a missing key or JSON that fails to parse all come back from
 * getAllDevice as an empty list.
 */
package com.tellaza.common.router.service.device

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tencent.mmkv.MMKV

object DeviceManager {

    private const val ALL_DEVICE_DATA = "all_device_data"


    // 保存所有设备
    fun saveAllDevice(deviceInfoBeans: List<DeviceInfoBean>?) {
        if (null == deviceInfoBeans) {
            // Writing an empty string makes getAllDevice return an empty list after a null save.
            MMKV.defaultMMKV().encode(ALL_DEVICE_DATA, "")
        } else {
            val data = Gson().toJson(deviceInfoBeans)
            MMKV.defaultMMKV().encode(ALL_DEVICE_DATA, data)
        }
    }

    fun getAllDevice(): List<DeviceInfoBean> {
        var deviceInfoBeans: List<DeviceInfoBean> = ArrayList<DeviceInfoBean>()
        val data = MMKV.defaultMMKV().decodeString(ALL_DEVICE_DATA, "")
        if (!data.isEmpty()) {
            try {
                val type = object : TypeToken<List<DeviceInfoBean>>() {}.type
                deviceInfoBeans = Gson().fromJson(data, type)
            } catch (e: Exception) {
                deviceInfoBeans = ArrayList<DeviceInfoBean>()
                AppLogger.e(e, "获取本地设备列表失败")
            }

        }
        return deviceInfoBeans
    }
}
