/*
 * Holds the three LiveData streams that the QR setup screen observes. Its two requests are
 * forwarded to the repository, which posts the results into those streams.
 */
package com.tellaza.pet.device.ui.netconfig.qrcode

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.ui.netconfig.DeviceNetConfigRepository
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator

class QRCodeNetConfigViewModel(application: Application) :
    BaseViewModel<DeviceNetConfigRepository>(application) {

    val liveData: MutableLiveData<String> = MutableLiveData<String>() //二维码数据
    val tokenLiveData:
        MutableLiveData<BaseResponse<String>> = MutableLiveData<BaseResponse<String>>() //token
    val activatorLiveData: MutableLiveData<ITuyaCameraDevActivator> =
        MutableLiveData<ITuyaCameraDevActivator>() // 二维码配网接口

    //获取token
    fun getTuYaToken() {
        mRepository.getTuYaNetConfigToken(tokenLiveData)
    }

    /**
     * Needs the token from tokenLiveData. The repository fills liveData with QR content and
     * activatorLiveData with the camera activator.
     */
    fun smartConfig(token: String) {
        mRepository.getTuYaQRCode(token, liveData, activatorLiveData)
    }
}
