/*
 * Drives a pet feeder's feeding-plan screens. Each request goes to the device through the
 * repository's takeDeviceForMQTT with a numeric command code. The JSON reply is parsed with Gson,
 * wrapped in a BaseResponse with code 0, and handed to a BaseObserver that feeds one of the
 * LiveData fields. The fetchers getCurrentFeedPlan and getFeedPlanHistory also write their results
 * into the greenDAO database with the uid set, and the three cache readers query those same rows.
 * Feeding history is turned into per-day calendar marks by getCalendarScheme.
 */
package com.tellaza.pet.device.ui.feeder.plan

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.haibin.calendarview.Calendar
import com.tellaza.common.db.entity.FeederAllHistoryBean
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.FeederPlanForDayBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.common.network.mqtt.model.MqttResponseBean
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.data.greendao.gen.FeederAllHistoryBeanDao
import com.tellaza.pet.data.greendao.gen.FeederPlanForDayBeanDao
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.model.AddFeederBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class FeederViewModel(application: Application) : BaseViewModel<DeviceRepository>(application) {

    /**
     * Set to true only when getCurrentFeedPlan fails, after the base observer has handled the
     * error.
     */
    val errorLiveData = MutableLiveData<Boolean>()

    val extraMealLiveData = MutableLiveData<BaseResponse<MqttResponseBean>>()
    val addFeederLiveData = MutableLiveData<BaseResponse<FeederPlanBean>>()
    /**
     * Fed both by the live fetch in getCurrentFeedPlan and by the cached copy from
     * getCurrentFeedPlanFromDB, so observers receive both, in whichever order they complete.
     */
    val feederPlanLiveData = MutableLiveData<BaseResponse<FeederPlanForDayBean>>()
    /**
     * Receives the day found by getCacheFeedPlanHistoryForDate, or an empty bean with code -1 on
     * failure.
     */
    val historyLiveData = MutableLiveData<BaseResponse<FeederPlanForDayBean>>()
    /**
     * Fed by both getFeedPlanHistory and getCacheFeedPlanHistory with maps of the same shape.
     */
    val calenderLiveData = MutableLiveData<BaseResponse<Map<String, Calendar>>>()

    /**
     * Counts history entries per day. The first entry seen for a yearMonthDay creates a Calendar
     * whose scheme is "1", and each later one raises that text by one, so three entries for the
     * same day end as scheme "3". Entries with a null or empty yearMonthDay are skipped.
     */
    private fun getCalendarScheme(list: List<FeederPlanForDayBean>): Map<String, Calendar> {
        val map = HashMap<String, Calendar>()
        for (feederPlanForDayBean in list) {
            val yearMonthDay = feederPlanForDayBean.yearMonthDay
            if (yearMonthDay != null && yearMonthDay.isNotEmpty()) {
                if (map[yearMonthDay] != null) {
                    try {
                        val bean = map[yearMonthDay]!!
                        val count = bean.scheme
                        // If the stored scheme text does not parse as an Int, the exception is
                        // dropped and that day's count stays as it was.
                        bean.setScheme((count.toInt() + 1).toString())
                        map[yearMonthDay] = bean
                    } catch (e: Exception) {
                    }

                } else {
                    // The Calendar's date comes from this first entry's time, scaled by 1000 so
                    // the value is treated as seconds, not from the yearMonthDay string.
                    map[yearMonthDay] =
                        getSchemeCalendar(
                            TimeUtils.getYear(feederPlanForDayBean.time * 1000),
                            TimeUtils.getMonth(feederPlanForDayBean.time * 1000),
                            TimeUtils.getDay(feederPlanForDayBean.time * 1000),
                            "1"
                        )
                }
            }
        }
        // The result is rekeyed by each Calendar's toString() instead of the yearMonthDay text, so
        // callers look days up by that form.
        val map1 = HashMap<String, Calendar>()
        for (entry in map.entries) {
            val key = entry.value.toString()
            val value = entry.value
            map1[key] = value
        }
        return map1
    }

    /**
     * Builds one marked day: the scheme text carries the count from getCalendarScheme, and every
     * mark uses the same fixed color.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, content: String): Calendar {
        val calendar = Calendar()
        calendar.setYear(year)
        calendar.setMonth(month)
        calendar.setDay(day)
        calendar.setSchemeColor(-12526811)
        calendar.setScheme(content)
        return calendar
    }

    /**
     * 设置计划
     */
    fun addFeederPlan(uid: String, planBean: FeederPlanBean) {
        // count, topic and cmd are filled in before serializing so they travel inside the JSON
        // payload, and the reply is parsed back into a FeederPlanBean. No scheduler is set here,
        // so the reply is handled on whatever thread takeDeviceForMQTT emits on.
        planBean.count = planBean.plans.size
        planBean.topic = "app/$uid"
        planBean.cmd = 90
        val toJson = Gson().toJson(planBean)
        mRepository.takeDeviceForMQTT(uid, planBean.cmd, toJson)
            .map { BaseResponse(Gson().fromJson(it, FeederPlanBean::class.java), 0) }
            .subscribe(
                BaseObserver(
                    addFeederLiveData,
                    loadState,
                    mRepository
                )
            )
    }

    /**
     * 添加零食
     */
    fun extraMeal(uid: String ,addFeederBean: AddFeederBean) {
        // The bean is sent as given with command code 83; unlike addFeederPlan, no topic or cmd
        // fields are set on it here.
        val toJson = Gson().toJson(addFeederBean)
        mRepository.takeDeviceForMQTT(uid, 83, toJson)
            .map { BaseResponse(Gson().fromJson(it, MqttResponseBean::class.java), 0) }
            .subscribe(
                BaseObserver(
                    extraMealLiveData,
                    loadState,
                    mRepository
                )
            )
    }


    /**
     * Reads the history that getFeedPlanHistory cached for this uid and turns it into calendar
     * marks off the main thread.
     */
    fun getCacheFeedPlanHistory(uid: String) {
        Observable.create<FeederAllHistoryBean> {
            val helper = AppDbHelper()
            try {
                // limit(1).unique() yields at most one row per uid, and the helper is closed in
                // finally on success, empty result and error alike.
                val bean = helper.daoSession.feederAllHistoryBeanDao.queryBuilder()
                    .where(FeederAllHistoryBeanDao.Properties.Uid.eq(uid))
                    .limit(1)
                    .unique()
                // No cached history completes without a value.
                if (bean == null) it.onComplete() else it.onNext(bean)
            } catch (e: Exception) {
                it.onError(e)
            } finally {
                helper.close()
            }
        }.subscribeOn(Schedulers.io())
            .map(object : Function<FeederAllHistoryBean, BaseResponse<Map<String, Calendar>>> {
                override fun apply(feederAllHistoryBean: FeederAllHistoryBean): BaseResponse<Map<String, Calendar>> {
                    return BaseResponse(getCalendarScheme(feederAllHistoryBean.list), 0)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(calenderLiveData, loadState, mRepository))
    }

    /**
     * Looks up one day in the cached history by matching yearMonthDay against date, emitting only
     * the first match.
     */
    fun getCacheFeedPlanHistoryForDate(uid: String, date: String) {
        Observable.create<FeederPlanForDayBean> {
            val helper = AppDbHelper()
            var feederAllHistoryBean = FeederAllHistoryBean()
            try {
                // unique() returns null when no row exists; assigning that to this non-null
                // variable throws, which the catch turns into onError.
                feederAllHistoryBean =
                    helper.daoSession.feederAllHistoryBeanDao.queryBuilder()
                        .where(FeederAllHistoryBeanDao.Properties.Uid.eq(uid))
                        .limit(1)
                        .unique()
            } catch (e: Exception) {
                it.onError(e)
                return@create
            } finally {
                helper.close()
            }
            // Reached only when the query above returned a row; a failed or missing query has
            // already ended the stream with an error.
            if (feederAllHistoryBean.list == null || feederAllHistoryBean.list.isEmpty()) {
                it.onError(Exception("没有历史记录"))
                return@create
            }
            for (bean in feederAllHistoryBean.list) {
                // TextUtils.equals gives false when yearMonthDay is null, since date is non-null.
                if (TextUtils.equals(bean.yearMonthDay, date)) {
                    it.onNext(bean)
                    return@create
                }
            }
            // A history without an entry for the date ends the stream with the same error as an
            // empty list.
            it.onError(Exception("没有历史记录"))
        }.subscribeOn(Schedulers.io())
            .map { BaseResponse(it, 0) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<FeederPlanForDayBean>>(
                historyLiveData,
                loadState,
                mRepository
            ) {
                // Each failure, including a missing date, still posts an empty
                // FeederPlanForDayBean with code -1, so historyLiveData observers get a response
                // rather than nothing.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    historyLiveData.postValue(BaseResponse(FeederPlanForDayBean(), -1))
                }
            })
    }

    fun getCurrentFeedPlan(uid: String) {
        // The request carries command code 85, the reply topic app/uid and the current time in
        // seconds.
        val request =
            MqttRequestBean(85, "app/$uid", System.currentTimeMillis() / 1000)
        mRepository.takeDeviceForMQTT(uid, request)
            .observeOn(Schedulers.io())
            .map { Gson().fromJson(it, FeederPlanForDayBean::class.java) }
            .observeOn(Schedulers.computation())
            .map(object : Function<FeederPlanForDayBean, BaseResponse<FeederPlanForDayBean>> {
                override fun apply(feederPlanForDayBean: FeederPlanForDayBean): BaseResponse<FeederPlanForDayBean> {
                    val mFeederPlanItemBean = feederPlanForDayBean.plans

                    //把计划按时间排序，从0点到24点
                    if(mFeederPlanItemBean.isNotEmpty()){
                        // Exchange sort by minutes since midnight (hour*60+minute), swapping only
                        // when strictly greater. Plans at 18:30, 07:00 and 12:15 give 1110, 420
                        // and 735 and end ordered 07:00, 12:15, 18:30.
                        val strings = mFeederPlanItemBean.toTypedArray()
                        var i = 0
                        val len = strings.size
                        while (i < len) {
                            var j = strings.size - 1
                            while (j >= i + 1) {
                                if (strings[i].hour * 60 + strings[i].minute > strings[j].hour * 60 + strings[j].minute) {
                                    val feederPlanItemBean = strings[i]
                                    strings[i] = strings[j]
                                    strings[j] = feederPlanItemBean
                                }
                                j--
                            }
                            i++
                        }
                        feederPlanForDayBean.plans = strings.toList()
                    }

                    // uid is set before the write so getCurrentFeedPlanFromDB, which queries by
                    // Uid, finds this row.
                    feederPlanForDayBean.uid = uid
                    // The day's plan is cached, so the screen and the home card can show it
                    // before the next answer.
                    val helper = AppDbHelper()
                    try {
                        helper.daoSession.feederPlanForDayBeanDao.insertOrReplace(feederPlanForDayBean)
                    } finally {
                        helper.close()
                    }
                    return BaseResponse(feederPlanForDayBean, 0)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<FeederPlanForDayBean>>(feederPlanLiveData, loadState, mRepository){
            override fun onError(e: Throwable) {
                super.onError(e)
                errorLiveData.postValue(true)
            }
        })
    }


    fun getFeedPlanHistory(uid: String) {
        val request =
            MqttRequestBean(80, "app/$uid", System.currentTimeMillis() / 1000)
        // Unlike getCurrentFeedPlan, this serializes the request itself and uses the overload that
        // takes a command code and JSON text.
        val json = Gson().toJson(request)
        mRepository.takeDeviceForMQTT(uid, 80, json)
            .observeOn(Schedulers.io())
            .map(object : Function<String, FeederAllHistoryBean> {
                override fun apply(s: String): FeederAllHistoryBean {
                    val feederAllHistoryBean = Gson().fromJson(s, FeederAllHistoryBean::class.java)
                    // uid is attached before insertOrReplaceInTx so both history cache readers,
                    // which filter by Uid, find this row.
                    feederAllHistoryBean.uid = uid
                    val helper = AppDbHelper()
                    try {
                        helper.daoSession.feederAllHistoryBeanDao.insertOrReplaceInTx(feederAllHistoryBean)
                    } finally {
                        helper.close()
                    }
                    return feederAllHistoryBean
                }
            })
            .map(object : Function<FeederAllHistoryBean, BaseResponse<Map<String, Calendar>>> {
                override fun apply(feederAllHistoryBean: FeederAllHistoryBean): BaseResponse<Map<String, Calendar>> {
                    return BaseResponse(getCalendarScheme(feederAllHistoryBean.list), 0)
                }
            })
            .subscribe(BaseObserver(calenderLiveData, loadState, mRepository))
    }

    /**
     * Reads the day plan that getCurrentFeedPlan cached for this uid off the main thread and
     * delivers it into feederPlanLiveData, the same field the live fetch fills.
     */
    fun getCurrentFeedPlanFromDB(uid: String) {
        Observable.create<FeederPlanForDayBean> {
            val helper = AppDbHelper()
            try {
                val bean = helper.daoSession.feederPlanForDayBeanDao.queryBuilder()
                    .where(FeederPlanForDayBeanDao.Properties.Uid.eq(uid))
                    .limit(1)
                    .unique()
                // Nothing cached yet completes without a value.
                if (bean == null) it.onComplete() else it.onNext(bean)
            } catch (e: Exception) {
                it.onError(e)
            } finally {
                helper.close()
            }
        }.subscribeOn(Schedulers.io())
            .map { BaseResponse(it, 0) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(feederPlanLiveData, loadState, mRepository, false))
    }

}
