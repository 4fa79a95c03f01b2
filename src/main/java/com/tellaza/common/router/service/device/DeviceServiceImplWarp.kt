/*
 * Resolves the device service from ARouter once, when the object is first used, and forwards list
 * reads and writes to it.
 */
package com.tellaza.common.router.service.device

import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean

object DeviceServiceImplWarp {
    private val service: IDeviceService

    init {
        service = ARouter.getInstance().build("/device/device_service").navigation() as IDeviceService
    }

    fun getDeviceList(): MutableList<DeviceInfoBean> {
         return service.getAllDevice()
    }

    fun saveDeviceList(list: List<DeviceInfoBean>) {
         // The copy meets the MutableList parameter the service requires.
         service.saveAllDevice(list.toMutableList())
    }
}
