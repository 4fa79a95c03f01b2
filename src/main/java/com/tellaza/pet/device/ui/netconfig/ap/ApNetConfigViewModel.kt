/*
 * Holds the LiveData the AP config screen observes and forwards each call to
 * DeviceNetConfigRepository. The repository gets the LiveData to fill instead of returning
 * results. getTuYaToken feeds tokenLiveData, whose observer in the activity calls smartConfig,
 * which passes liveData and activatorLiveData along with the token.
 */
package com.tellaza.pet.device.ui.netconfig.ap

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.ui.netconfig.DeviceNetConfigRepository
import com.tuya.smart.sdk.api.ITuyaActivator

import java.util.concurrent.atomic.AtomicBoolean

class ApNetConfigViewModel(application: Application) :
    BaseViewModel<DeviceNetConfigRepository>(application) {

    private val mDataLock = AtomicBoolean(false)

    val liveData = MutableLiveData<String>()

    //token
    val tokenLiveData = MutableLiveData<BaseResponse<String>>()

    //涂鸦配网
    val activatorLiveData = MutableLiveData<ITuyaActivator>()

    /**
     * amt AP配网
     */
    fun alarmApConfig(ssid: String, password: String) {
        // The non-Tuya path gets no LiveData, so nothing it produces is observed through this view
        // model.
        mRepository.alarmApConfig(ssid, password)
    }

    /**
     * 获取涂鸦配网token
     */
    fun getTuYaToken() {
        mRepository.getTuYaNetConfigToken(tokenLiveData)
    }

    /**
     * 涂鸦AP配网
     */
    fun smartConfig(token: String) {
        mRepository.tuYaApConfig(token, liveData, activatorLiveData)
    }
}
