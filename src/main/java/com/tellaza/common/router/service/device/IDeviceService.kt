/*
 * ARouter provider contract for device data: the full device list, read and written as mutable
 * lists, and the current device, offered both as observable MutableLiveData and as a plain value.
 */
package com.tellaza.common.router.service.device

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.tellaza.common.db.entity.DeviceInfoBean

interface IDeviceService : IProvider {

    /**
     * 获取所有设备
     */
    fun getAllDevice(): MutableList<DeviceInfoBean>

    /**
     * 保存所有设备
     */
    fun saveAllDevice(deviceList: MutableList<DeviceInfoBean>)

    /**
     * 获取当前相机
     */
    fun getCurrentDevice(): MutableLiveData<DeviceInfoBean>

    /**
     * 获取当前设备
     */
    fun currentDevice(): DeviceInfoBean
}
