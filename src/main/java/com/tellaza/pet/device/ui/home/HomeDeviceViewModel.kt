/*
 * Supplies the home device screen with LiveData: the advert URL, the device list for a pet and the
 * feeder's plan for the day. The first two are handed straight to DeviceRepository, which fills
 * the given LiveData. getFeederPlan sends an MQTT request through the repository and parses the
 * JSON reply. It sorts the plans by time of day and stores the record under the device uid in the
 * local database, which FeederViewHolder later reads. The result is then published to
 * feederDayLiveData.
 */
package com.tellaza.pet.device.ui.home

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanForDayBean
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.db.openhelper.BaseDatabaseHelper
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.pet.device.DeviceRepository

import java.util.Collections

class HomeDeviceViewModel(application: Application) :
    ListBaseViewModel<DeviceRepository, DeviceInfoBean>(application) {

    val urlLiveData: MutableLiveData<BaseResponse<SystemUrlBean>> = MutableLiveData()

    /**
     * 获取设备的广告地址
     */
    fun getDeviceAdvert() {
        mRepository.getDeviceAdvert(urlLiveData)
    }

    val feederDayLiveData: MutableLiveData<BaseResponse<FeederPlanForDayBean>> = MutableLiveData()

    /**
     * Left empty, so the inherited dataListLiveData is filled only by getDeviceListForPet.
     */
    override fun loadData() {
    }

    fun getDeviceListForPet(pid: String) {
        mRepository.getDeviceList(pid, dataListLiveData)
    }


    fun getFeederPlan(uid: String) {
        // 85: MQTT command requesting the feeding plan of the day
        val bean = MqttRequestBean(85, "app/${uid}",
            System.currentTimeMillis() / 1000)
        mRepository.takeDeviceForMQTT(uid, bean)
            .map {
                return@map Gson().fromJson(it, FeederPlanForDayBean::class.java)
            }
            .map {
                val list = it.plans
                if (list.isNotEmpty()) {
                    // Sorts ascending by minutes since midnight: 7:30 gives 450 and 12:00 gives
                    // 720, so the 7:30 plan comes first.
                    Collections.sort(list,
                        Comparator<FeederPlanItemBean> { o1, o2 ->
                            val t1 = o1.hour * 60 + o1.minute
                            val t2 = o2.hour * 60 + o2.minute
                            return@Comparator t1 - t2
                        })
                }
                // Sets the uid before saving, because the stored row is looked up by this uid.
                it.uid = uid
                val helper: BaseDatabaseHelper = AppDbHelper()
                // A failed save is only logged; the parsed plan is still emitted to the UI.
                try {
                    val session = helper.daoSession
                    val dao = session.feederPlanForDayBeanDao
                    dao.insertOrReplace(it)
                } catch (e: Exception) {
                    AppLogger.e(e, "保存当天的喂食计划失败")
                } finally {
                    // Closes the helper whether the insert succeeds or throws.
                    helper.close()
                }
                // Wraps the plan with code 0 so BaseObserver can deliver it to feederDayLiveData.
                return@map BaseResponse(it, 0)
            }
            .subscribe(BaseObserver(feederDayLiveData, loadState, mRepository, false))
    }
}
