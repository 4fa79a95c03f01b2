/*
 * Connects the bind screen to DeviceRepository by handing the form values and bindDeviceLiveData
 * to the repository, which posts the response that DeviceBindActivity observes.
 */
package com.tellaza.pet.device.ui.bind

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.DeviceRepository

class DeviceBindViewModel(application: Application):BaseViewModel<DeviceRepository>(application) {

    /**
     * Only the repository call fills this; the activity observes it.
     */
    val bindDeviceLiveData=MutableLiveData<BaseResponse<String>>()

    fun bindDevice(
        uid: String?,
        petId: String,
        devType: Int,
        deviceName: String?,
        phone:String?,
        password:String?,
        devId:String?
    ){
        mRepository.bindDevice(uid,petId,devType,deviceName,phone,password,devId,bindDeviceLiveData)
    }
}
