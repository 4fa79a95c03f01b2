/*
 * Fetches a feeder's feeding plan and settings by sending numbered requests through
 * takeDeviceForMQTT to the topic "app/$uid" and parsing the JSON replies with Gson. The plan path
 * runs parse, then sort by time of day on the computation scheduler, then a database write on the
 * io scheduler, and emits the stored bean. Stored plans are read back by uid. Settings reach the
 * caller's LiveData through BaseObserver, either from getDeviceSetFromDB or from a live request,
 * sharing loadState with the base repository.
 */
package com.tellaza.pet.device.ui.feeder

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.common.state.State
import com.tellaza.pet.data.greendao.gen.FeederPlanBeanDao
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.model.FeederSetBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FeederDeviceRepository(private val loadState: MutableLiveData<State>) : DeviceRepository(loadState) {

    /**
     * The timeout applies to each attempt, and retry(2) resubscribes after a timeout or error, so
     * there are up to three attempts.
     */
    fun getFeederPlan(uid: String) = takeDeviceForMQTT(
        uid,
        MqttRequestBean(82, "app/$uid")
    )
        .timeout(10, TimeUnit.SECONDS)
        .retry(2)
        .map { Gson().fromJson(it, FeederPlanBean::class.java) }
        .observeOn(Schedulers.computation())
        .map {
            val list = it.plans
            // A null or empty plan list skips sorting, and the bean passes through unchanged.
            if (list?.isEmpty() == false) {
                // Sort plans by time of day (minutes since midnight)
                val array = list.toTypedArray()
                // Each pass swaps a later plan into slot i whenever slot i's minutes value is
                // larger. For example, 8:30 (510) is swapped with 7:05 (425).
                for (i in array.indices) {
                    for (j in array.size - 1 downTo i + 1) {
                        if (array[i].hour * 60 + array[i].minute >
                            array[j].hour * 60 + array[j].minute) {
                            val tmp = array[i]
                            array[i] = array[j]
                            array[j] = tmp
                        }
                    }
                }
                it.plans = array.asList()
            }
            it
        }
        .observeOn(Schedulers.io())
        .map {
            val dbHelper = AppDbHelper()
            try {
                // The uid is set before saving so getFeederPlanFromDB can find this row by its Uid
                // column; a failed save is ignored and the bean is still emitted.
                it.uid = uid
                dbHelper.daoSession.feederPlanBeanDao.insertOrReplace(it)
            } catch (ignore: Exception) {
            } finally {
                dbHelper.close()
            }
            it
        }

    fun getFeederPlanFromDB(uid: String): Observable<FeederPlanBean> {
        // The query runs on io and results are delivered on the main thread.
        return Observable.create<FeederPlanBean> {
            val dbHelper = AppDbHelper()
            try {
                // When no row matches, the stream completes without a value.
                val bean = dbHelper.daoSession.feederPlanBeanDao.queryBuilder()
                    .where(FeederPlanBeanDao.Properties.Uid.eq(uid))
                    .limit(1)
                    .unique()
                if (bean == null) it.onComplete() else it.onNext(bean)
            } catch (ex: Exception) {
                it.onError(ex)
            } finally {
                dbHelper.close()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSettingInfoFromCache(uid: String, liveData: MutableLiveData<BaseResponse<FeederSetBean>>) {
        getDeviceSetFromDB(uid)
            .map { BaseResponse(Gson().fromJson(it.jsonStr, FeederSetBean::class.java), 0) }
            .subscribe(
                BaseObserver(
                    liveData,
                    loadState,
                    this
                )
            )
    }

    fun getSettingInfoFromNet(uid: String, liveData: MutableLiveData<BaseResponse<FeederSetBean>>) {
        // Request 81 has no timeout or retry, unlike the plan request.
        takeDeviceForMQTT(uid, MqttRequestBean(81, "app/$uid"))
            .map { Gson().fromJson(it, FeederSetBean::class.java) }
            .map { BaseResponse(it, 0) }
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(
                BaseObserver(
                    liveData,
                    loadState,
                    this,
                    false
                )
            )
    }
}
