/*
 * Supplies the device type list: loadData passes dataListLiveData to the repository's
 * getDeviceTypeList, which fills it for the list screen.
 */
package com.tellaza.pet.device.ui.type

import android.app.Application
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.model.DeviceTypeBean

class DeviceTypeViewModel(application: Application) : ListBaseViewModel<DeviceRepository,DeviceTypeBean>(application) {
    override fun loadData() {
        mRepository.getDeviceTypeList(dataListLiveData)
    }

}
