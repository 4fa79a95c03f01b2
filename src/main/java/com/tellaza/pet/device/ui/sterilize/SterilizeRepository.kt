/*
 * Fetches a device's sterilize schedule and caches it. getFeederPlan asks the device over MQTT
 * with command 68 and parses the JSON reply. It then sorts the plans by time of day on the
 * computation scheduler and upserts the result with greenDAO on the io scheduler.
 * getFeederPlanFromDB reads the cached row back by uid and delivers it on the main thread.
 */
package com.tellaza.pet.device.ui.sterilize

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.common.state.State
import com.tellaza.pet.data.greendao.gen.SterilizeSetBeanDao
import com.tellaza.pet.device.DeviceRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SterilizeRepository(private val loadState: MutableLiveData<State>) : DeviceRepository(loadState) {
    /**
     * 获取消毒设置，按时间排序后存入数据库
     */
    fun getFeederPlan(uid:String):Observable<SterilizeSetBean> {
        // Each attempt times out after 10 seconds, and retry(2) resubscribes on any error, so a
        // request runs at most three times.
        return takeDeviceForMQTT(uid, MqttRequestBean(68, "app/$uid"))
            .timeout(10, TimeUnit.SECONDS)
            .retry(2)
            .map {
                Gson().fromJson(it, SterilizeSetBean::class.java)
            }.observeOn(
                Schedulers.computation()
            ).map {
                val timePlanArray = it.plans
                // A null or empty plan list passes through untouched.
                if (timePlanArray!=null&&timePlanArray.isNotEmpty()) {
                    val toTypedArray = timePlanArray.toTypedArray()
                    val size = toTypedArray.size

                    // This is an exchange sort by minutes since midnight: a later slot that is
                    // earlier than slot i is swapped in, for example 08:30 (510) and 07:15 (435)
                    // give 07:15 first. Equal times are never swapped.
                    for (i in 0 until size) {
                        var j = toTypedArray.size - 1

                        while (j > i) {
                            val currentNum = toTypedArray[i].hour * 60 + toTypedArray[i].minute
                            val nextNum = toTypedArray[j].hour * 60 + toTypedArray[j].minute
                            if (currentNum > nextNum) {
                                val tempPlan = toTypedArray[i]
                                toTypedArray[i] = toTypedArray[j]
                                toTypedArray[j] = tempPlan
                            }
                            j--
                        }
                    }
                    // The sorted copy replaces plans, so both the stored row and the emitted value
                    // carry the ordered list.
                    val timeNewList = toTypedArray.toMutableList()
                    it.plans = timeNewList
                }
                it
            }.observeOn(Schedulers.io()).map {
                val daoUtils = AppDbHelper()
                try {
                    // Setting uid lets getFeederPlanFromDB find the row through its Uid query.
                    it.uid=uid
                    val daoSession = daoUtils.daoSession
                    daoSession.sterilizeSetBeanDao.insertOrReplace(it)
                } catch (e: Exception) {
                } finally {
                    // The helper is closed after each write, and the bean is still emitted if the
                    // write threw.
                    daoUtils.close()
                }
                it
            }
    }

    /**
     * 从数据库获取消毒设置
     */
    fun getFeederPlanFromDB(uid:String):Observable<SterilizeSetBean> {
        return Observable.create<SterilizeSetBean> {
            val daoUtils = AppDbHelper()
            try {

                val daoSession = daoUtils.daoSession
                val queryBuilder = daoSession.sterilizeSetBeanDao.queryBuilder().where(
                    SterilizeSetBeanDao.Properties.Uid.eq(uid)
                ).limit(1).unique()
                // Emits the cached copy, if any, and completes.
                if (queryBuilder != null) it.onNext(queryBuilder)
                it.onComplete()
            } catch (e: Exception) {
                // Query failures are delivered as onError rather than thrown from the create
                // block.
                it.onError(e)
            } finally {
                daoUtils.close()
            }
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        )
    }

}
