/*
 * Loads and sends a feeder's feeding plan for one device uid. Plans are read from the repository's
 * network or database source, wrapped in a BaseResponse with code 0, and handed to a BaseObserver
 * that fills feederPlanLiveData and loadState. Each loader's onNext also posts the plan's item
 * list to dataListLiveData for the list base class. Saving and deleting both serialize the whole
 * plan to JSON and push it over MQTT with the same command.
 */
package com.tellaza.pet.device.ui.feeder.plan.list

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.ui.feeder.FeederDeviceRepository

class FeederPlanListViewModel(application: Application) :
    ListBaseViewModel<FeederDeviceRepository, FeederPlanItemBean>(application) {

    val feederPlanLiveData = MutableLiveData<BaseResponse<FeederPlanBean>>()
    /**
     * Left empty because list data arrives only through the two plan loaders below, which post to
     * dataListLiveData.
     */
    override fun loadData() {

    }
    /**
     * 获取投食计划
     */
    fun getFeederPlan(uid:String){
        // The repository result is wrapped as a BaseResponse with code 0 so it fits the observer's
        // type. The trailing false is passed to BaseObserver unchanged.
        mRepository.getFeederPlan(uid).map { BaseResponse(it, 0) }.subscribe(object :
            BaseObserver<BaseResponse<FeederPlanBean>>(
                feederPlanLiveData,
                loadState,
                mRepository,
                false
            ) {
            override fun onNext(response: BaseResponse<FeederPlanBean>) {
                super.onNext(response)
                // This runs after the base observer has handled the response, and it expects
                // response.data to be present.
                dataListLiveData.postValue(response.data.plans)
            }
        })
    }

    /**
     * Follows the same flow as getFeederPlan, but the plan comes from the repository's
     * getFeederPlanFromDB source.
     */
    fun getFeederPlanFromDB(uid: String) {
        mRepository.getFeederPlanFromDB(uid).map { BaseResponse(it, 0) }.subscribe(object :
            BaseObserver<BaseResponse<FeederPlanBean>>(
                feederPlanLiveData,
                loadState,
                mRepository,
                false
            ) {
            override fun onNext(response: BaseResponse<FeederPlanBean>) {
                super.onNext(response)
                dataListLiveData.postValue(response.data.plans)
            }
        })
    }

    fun setFeederPlan(uid:String, planBean: FeederPlanBean){
        // count and topic are recomputed before serializing so the JSON matches the current plans
        // list. For example, three items give count 3, and uid abc gives topic app/abc.
        planBean.count = planBean.plans.size
        planBean.topic = "app/" + uid
        planBean.cmd = 90
        val planJson = Gson().toJson(planBean)
        // The reply string is parsed back into a FeederPlanBean. onNext is not overridden here, so
        // dataListLiveData is not refreshed by a save.
        mRepository.takeDeviceForMQTT(uid, planBean.cmd, planJson)
            .map { BaseResponse(Gson().fromJson(it, FeederPlanBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederPlanBean>>(feederPlanLiveData, loadState, mRepository))
    }

    /**
     * Identical to setFeederPlan. Nothing in the message marks a deletion: what is sent is
     * whatever planBean.plans holds when this is called.
     */
    fun deleteFeederPlan(uid: String, planBean: FeederPlanBean) {
        planBean.count = planBean.plans.size
        planBean.topic = "app/" + uid
        planBean.cmd = 90
        val planJson = Gson().toJson(planBean)
        mRepository.takeDeviceForMQTT(uid, planBean.cmd, planJson)
            .map { BaseResponse(Gson().fromJson(it, FeederPlanBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederPlanBean>>(feederPlanLiveData, loadState, mRepository))
    }
}
