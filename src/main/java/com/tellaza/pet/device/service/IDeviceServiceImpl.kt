/*
 * Routes the device service path to an implementation whose device list reads and writes pass
 * through to DeviceManager, while both current-device accessors build a new, empty object on every
 * call.
 */
package com.tellaza.pet.device.service

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.router.service.device.DeviceManager
import com.tellaza.common.router.service.device.IDeviceService

@Route(path = "/device/device_service")
class IDeviceServiceImpl : IDeviceService{
    override fun init(context: Context?) {

    }

    override fun getCurrentDevice(): MutableLiveData<DeviceInfoBean> {
        return MutableLiveData<DeviceInfoBean>()
    }

    override fun currentDevice(): DeviceInfoBean {
        return DeviceInfoBean()
    }

    override fun getAllDevice(): MutableList<DeviceInfoBean> {
        // toMutableList returns a new list, so adding or removing entries in the result does not
        // change DeviceManager's list unless it is passed back to saveAllDevice.
        return DeviceManager.getAllDevice().toMutableList()
    }

    override fun saveAllDevice(list: MutableList<DeviceInfoBean>) {

        DeviceManager.saveAllDevice(list)
    }
}
