/*
 * Sends a sterilize timer plan set to a device and passes the reply to the screen. addFeederPlan
 * sets the set's count, topic and command, serializes it with Gson and sends it through the
 * repository's MQTT call. The reply is parsed into a FeederPlanBean, wrapped in a BaseResponse and
 * handed to a BaseObserver that updates addFeederLiveData and loadState.
 */
package com.tellaza.pet.device.ui.sterilize.edit

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.DeviceRepository

class SterilizeEditViewModel(application: Application) :
    BaseViewModel<DeviceRepository>(application) {

    val addFeederLiveData = MutableLiveData<BaseResponse<FeederPlanBean>>()
    fun addFeederPlan(uid: String, planBean: SterilizeSetBean) {
        // count is read from plans after the caller has added or replaced its entry, so it matches
        // the list being sent.
        planBean.count = planBean.plans.size
        planBean.topic = "app/${uid}"
        planBean.cmd = 0x45
        val planStr = Gson().toJson(planBean)
        // If mRepository is null the safe call yields null and !! throws before anything is sent.
        mRepository?.takeDeviceForMQTT(uid, planBean.cmd, planStr)!!
            .map {
                val planBeanResp = Gson().fromJson(it, FeederPlanBean::class.java)
                BaseResponse<FeederPlanBean>(planBeanResp, 0)
            }.subscribe(
            BaseObserver(
                addFeederLiveData,
                loadState,
                mRepository
            )
        )
    }
}
