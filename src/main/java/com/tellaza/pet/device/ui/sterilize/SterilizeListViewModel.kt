/*
 * Reads a device's sterilize schedule, either over MQTT or from the local cache, through
 * SterilizeRepository. It writes changes back by serializing the whole plan set with command 69.
 * Every result reaches sterilizeTimeLiveData through BaseObserver, and the two read paths also
 * push the plan list to dataListLiveData.
 */
package com.tellaza.pet.device.ui.sterilize

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tellaza.common.db.entity.SterilizeItemBean
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse

class SterilizeListViewModel(application: Application) :
    ListBaseViewModel<SterilizeRepository, SterilizeItemBean>(application) {

    /**
     * Nothing is loaded here; getSterilizeTimer and getSterilizeTimerFromDB fill the list instead.
     */
    override fun loadData() {}
    val sterilizeTimeLiveData = MutableLiveData<BaseResponse<SterilizeSetBean>>()
    fun deleteSterilizeTimer(uid: String, planBean: SterilizeSetBean) {
        // count, topic and cmd are stamped on before serializing, so the count always matches the
        // plans sent; for example, 3 plans give count 3.
        planBean.count = planBean.plans.size
        planBean.topic = "app/$uid"
        planBean.cmd = 69
        val sendData = Gson().toJson(planBean)
        this.mRepository.takeDeviceForMQTT(uid, planBean.cmd, sendData)
            .map {
                // The device's reply string is parsed back into a SterilizeSetBean and wrapped
                // with code 0.
                BaseResponse(Gson().fromJson(it, SterilizeSetBean::class.java), 0)
            }
            .subscribe(BaseObserver(this.sterilizeTimeLiveData, this.loadState, this.mRepository))
    }

    fun getSterilizeTimer(uid: String) {
        this.mRepository.getFeederPlan(uid).map {
            BaseResponse(it, 0)
        }.subscribe(object : BaseObserver<BaseResponse<SterilizeSetBean>>(
            this.sterilizeTimeLiveData,
            this.loadState,
            this.mRepository,
            false
        ) {
            override fun onNext(response: BaseResponse<SterilizeSetBean>) {
                super.onNext(response)
                // postValue is needed because the repository's last observeOn(Schedulers.io())
                // delivers this onNext on a background thread.
                this@SterilizeListViewModel.dataListLiveData.postValue(response.data.plans)
            }
        })
    }

    fun getSterilizeTimerFromDB(uid: String) {
        this.mRepository.getFeederPlanFromDB(uid).map {
            BaseResponse(it, 0)
        }.subscribe(object : BaseObserver<BaseResponse<SterilizeSetBean>>(
            this.sterilizeTimeLiveData,
            this.loadState,
            this.mRepository,
            false
        ) {
            override fun onNext(response: BaseResponse<SterilizeSetBean>) {
                super.onNext(response)
                // This runs only when a cached row exists; otherwise the stream just completes and
                // the list is left as it was.
                this@SterilizeListViewModel.dataListLiveData.postValue(response.data.plans)
            }
        })
    }

    fun setSterilizeTimerPlan(uid: String, planBean: SterilizeSetBean) {
        // The complete plan list in planBean is sent, not a single entry.
        planBean.count = planBean.plans.size
        planBean.topic = "app/$uid"
        planBean.cmd = 69
        val sendData = Gson().toJson(planBean)
        this.mRepository.takeDeviceForMQTT(uid, planBean.cmd, sendData)
            .map {
                BaseResponse(Gson().fromJson(it, SterilizeSetBean::class.java), 0)
            }
            .subscribe(BaseObserver(this.sterilizeTimeLiveData, this.loadState, this.mRepository))
    }
}
