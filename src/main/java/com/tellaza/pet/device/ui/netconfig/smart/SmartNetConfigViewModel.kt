/*
 * Runs the device's Wi-Fi setup steps for the screen by handing its LiveData holders to
 * DeviceNetConfigRepository. In the token path, the token must arrive in tokenLiveData first, and
 * only then does smartConfig(token) receive the holder that the activator is delivered through.
 */
package com.tellaza.pet.device.ui.netconfig.smart

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.ui.netconfig.DeviceNetConfigRepository
import com.tuya.smart.sdk.api.ITuyaActivator

class SmartNetConfigViewModel(application: Application) :
        BaseViewModel<DeviceNetConfigRepository>(application) {

    val liveData: MutableLiveData<String> = MutableLiveData()
    val tokenLiveData: MutableLiveData<BaseResponse<String>> = MutableLiveData()
    /**
     * Read by the screen's start button and released in its onDestroy; here it is handed to the
     * repository only by the token-based smartConfig.
     */
    val activatorLiveData: MutableLiveData<ITuyaActivator> =
            MutableLiveData<ITuyaActivator>()

    /**
     * 从服务器返回的数据，拿到token
     */
    fun getTuYaToken() {
        mRepository.getTuYaNetConfigToken(tokenLiveData)
    }


    /**
     * 收到服务器的token后，才开始调用涂鸦的一键配网
     */
    fun smartConfig(token: String) {
        mRepository.tuYaSmartConfig(token, liveData, activatorLiveData)
    }


    /**
     * 自己的智能配网
     */
    fun smartConfig() {
        mRepository.alarmSmartConfig()
    }

}
