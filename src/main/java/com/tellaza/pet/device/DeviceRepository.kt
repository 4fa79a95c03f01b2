/*
 * Wraps device work for a screen's view model: REST calls through a Retrofit DeviceService, MQTT
 * publishes through MqttManager, a greenDAO cache of per-device settings, and an MMKV cache of
 * system URLs. Most public methods run their request on the io scheduler, switch to the main
 * thread, and hand results to a caller-supplied LiveData through BaseObserver or BaseListObserver,
 * all sharing the one loadState. Some methods also post LiveEventBus events after the request.
 * goToNetConfig fills the static NetConfigInfoTool fields before it routes to the reset screen.
 */
package com.tellaza.pet.device

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import app.event.LiveEventBus
import com.google.gson.Gson
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.DeviceSetBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.mvvm.observer.BaseListObserver
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.IMqttCallback
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.common.router.service.device.DeviceServiceImplWarp
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.data.greendao.gen.DeviceSetBeanDao
import com.tellaza.pet.device.api.DeviceService
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * loadState is passed to every BaseObserver and BaseListObserver built here, so all of this
 * repository's requests report into the same State LiveData; the class is open so
 * saveDeviceSetInfo can be overridden.
 */
open class DeviceRepository(private val loadState: MutableLiveData<State>) : BaseRepository() {

    /**
     * 修改设备信息
     */
    fun changeDeviceInfo(
        deviceInfoBean: DeviceInfoBean,
        liveData: MutableLiveData<BaseResponse<DeviceInfoBean>>
    ) {
        // The token is read when the call is made, and every editable field of the bean is sent as
        // it is, nulls included.
        RetrofitFactory.instance.create(DeviceService::class.java).changeDeviceInfo(
            LoginServiceImplWarp.getToken(),
            deviceInfoBean.uid,
            deviceInfoBean.devName,
            deviceInfoBean.simNumber,
            deviceInfoBean.devPassword,
            deviceInfoBean.roomSn,
            deviceInfoBean.standbyWifi,
            deviceInfoBean.standbyPassword
        )
            .subscribeOn(Schedulers.io())
            .map {
                // The server reply is replaced by the edited bean with the server's error code, so
                // observers see the values that were sent rather than anything the server returned.
                BaseResponse(deviceInfoBean, it.errorCode, it.errorMessage)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Both events are posted only when the server accepted the change.
                if (it.errorCode == 0) {
                    // This runs after observeOn, so both posts happen on the main thread, before
                    // BaseObserver receives the same response.
                    LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
                    LiveEventBus.post("DEVICE_INFO_UPDATE", deviceInfoBean)
                }
            }
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 删除设备
     */
    fun deleteDevice(uid: String, liveData: MutableLiveData<BaseResponse<String>>) {
        // This calls the same unbindingDevice endpoint as unbindingDevice below; the only
        // difference is the pet-info event posted in doFinally.
        RetrofitFactory.instance.create(DeviceService::class.java)
            .unbindingDevice(LoginServiceImplWarp.getToken(), uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally also runs on error or disposal, so the refresh event is posted even
                // when the unbind fails.
                LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
            }
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 解绑设备
     */
    fun unbindingDevice(uid: String, liveData: MutableLiveData<BaseResponse<String>>) {
        // Same request as deleteDevice, but it posts no LiveEventBus event.
        RetrofitFactory.instance.create(DeviceService::class.java)
            .unbindingDevice(LoginServiceImplWarp.getToken(), uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 获取宠物信息
     */
    fun getPetInfo(petId: String, liveData: MutableLiveData<BaseResponse<PetInfoBean>>) {
        RetrofitFactory.instance.create(DeviceService::class.java)
            .getPetInfo(LoginServiceImplWarp.getToken(), petId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Posted after success, error or disposal alike, so fetching pet info also
                // triggers the pet-info refresh event.
                LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
            }
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 绑定设备
     * uid     设备ID设备标识
     * simNumber     设备4G SIM卡号
     * roomSn     房间号
     * standbyPassword     备用WIFI密码 或 省电WIFI密码
     */
    fun bindDevice(
        uid: String?,
        petId: String,
        devType: Int,
        simNumber: String?,
        devPassword: String?,
        roomSn: String?,
        standbyPassword: String?,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // The value from TimeUtils.getTimeAmount() is sent as a string, in the position between
        // roomSn and standbyPassword.
        RetrofitFactory.instance.create(DeviceService::class.java).bindDevice(
            LoginServiceImplWarp.getToken(),
            uid, petId,
            devType, simNumber, devPassword,
            roomSn, TimeUtils.getTimeAmount().toString(), standbyPassword
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 设备通过MQTT
     */
    fun takeDeviceForMQTT(uid: String, requestBean: MqttRequestBean): Observable<String> {
        // The whole request bean becomes the payload, and its cmd is also passed separately so the
        // overload below can route and later clean up the callback.
        val params = Gson().toJson(requestBean)
        return takeDeviceForMQTT(uid, requestBean.cmd, params)
    }

    /**
     * 设备通过MQTT
     */
    fun takeDeviceForMQTT(uid: String, cmd: Int, jsonStr: String): Observable<String> {
        // Turns MqttManager's callback into a stream that delivers at most one reply message or
        // one error.
        return Observable.create<String> { emitter ->
            MqttManager.getInstance()
                .publishToDevice(cmd, uid, jsonStr, object : IMqttCallback() {
                    override fun onError(throwable: Throwable) {
                        // Once onError has terminated the emitter, the onComplete that follows has
                        // no effect.
                        emitter.onError(throwable)
                        emitter.onComplete()
                    }

                    override fun onSuccess(message: String) {
                        // The raw reply is logged before it is emitted.
                        AppLogger.i("MQTT回调数据:$message")
                        emitter.onNext(message)
                        emitter.onComplete()
                    }
                })
        }.subscribeOn(Schedulers.io())
            .doFinally {
                // The callback registered for this uid and cmd is removed on completion, error or
                // disposal, so a disposed subscriber never gets a late reply through it.
                MqttManager.getInstance()
                    .removePublicCallback(uid, cmd)
            }
    }


    /**
     * 开始网络配置
     */
    fun goToNetConfig(
        devType: Int,
        liveData: MutableLiveData<BaseResponse<DeviceTypeBean>>
    ) {
        // The inner Observable looks for the first type whose devType matches and emits it wrapped
        // with errorCode 0; for types 1, 2, 3 and devType 2, only type 2 is emitted. With no match
        // it completes empty, so onNext below never runs and no navigation happens.
        getDeviceTypeList()
            .flatMap { baseResponse: BaseResponse<List<DeviceTypeBean>> ->
                Observable.create { emitter: ObservableEmitter<BaseResponse<DeviceTypeBean>> ->
                    for (deviceTypeBean in baseResponse.data) {
                        if (deviceTypeBean.devType == devType) {
                            emitter.onNext(BaseResponse(deviceTypeBean, 0))
                            // Returning here skips the remaining entries, so duplicate devType
                            // values after the first match are ignored.
                            return@create
                        }
                    }
                    emitter.onComplete()
                    return@create
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<DeviceTypeBean>>(liveData,loadState, this@DeviceRepository,isNeedDialog = false){
                override fun onNext(baseResponse: BaseResponse<DeviceTypeBean>) {
                    // The base handling runs first; then the chosen type's settings go into
                    // NetConfigInfoTool before navigation, so they are already set when the
                    // DeviceReset route is opened.
                    super.onNext(baseResponse)
                    val deviceTypeBean: DeviceTypeBean = baseResponse.data
                    NetConfigInfoTool.deviceTypeBean = deviceTypeBean
                    NetConfigInfoTool.isBindDevice = false //不是绑定设备
                    NetConfigInfoTool.isTuYaDevice = deviceTypeBean.isTuYaDevice //是不是涂鸦设备
                    NetConfigInfoTool.netConfigType = deviceTypeBean.netType
                    ARouter.getInstance().build("/device/DeviceReset").navigation()
                }
            })
    }

    /**
     * 获取设备类型列表
     */
    private fun getDeviceTypeList(): Observable<BaseResponse<List<DeviceTypeBean>>> {
        // This has no observeOn, so each caller picks where results are delivered: the main thread
        // in both callers here.
        return RetrofitFactory.instance.create(DeviceService::class.java)
            .getDeviceTypeList(LoginServiceImplWarp.getToken())
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取设备类型列表
     */
    fun getDeviceTypeList(liveData: MutableLiveData<List<DeviceTypeBean>>) {
        getDeviceTypeList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData,loadState,this))
    }


    /**
     * 获取设备广告素材
     */
    fun getDeviceAdvert(liveData: MutableLiveData<BaseResponse<SystemUrlBean>>) {
        // The cached SYSTEM_URL parcelable may be missing; in that case an empty SystemUrlBean is
        // used so that the advert check below has something to read.
        var systemUrlBean = MMKV.defaultMMKV().decodeParcelable("SYSTEM_URL", SystemUrlBean::class.java)
        if (systemUrlBean == null) {
            systemUrlBean = SystemUrlBean()
        }
        Observable.just(systemUrlBean)
            .flatMap {

                // The network is hit only when the cached advert is null or empty; otherwise the
                // cached bean is returned wrapped with errorCode 0, and no request is made.
                if (systemUrlBean.advert.isNullOrEmpty()) {
                    RetrofitFactory.instance.create(SystemService::class.java)
                        .getDefaultUrl(LoginServiceImplWarp.getToken())
                        .subscribeOn(Schedulers.io())
                        .map {
                            if (it.errorCode == 0) {
                                // Only a successful response is cached, so the next call finds a
                                // non-empty advert and skips the request; a failed response
                                // reaches the observer but is not stored.
                                MMKV.defaultMMKV().encode("SYSTEM_URL", it.data)
                            }
                            it
                        }
                } else {
                    Observable.just(BaseResponse(systemUrlBean, 0))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, false))
    }

    /**
     * Serializes any settings object to JSON and stores it with the uid as a DeviceSetBean in a
     * greenDAO transaction; getDeviceSetFromDB reads it back by uid.
     */
    open fun saveDeviceSetInfo(uid: String, bean: Any) {
        Single.create<DeviceSetBean> { emitter ->
            val appDbHelper = AppDbHelper()
            try {
                val json: String = Gson().toJson(bean)
                val deviceSetBean = DeviceSetBean()
                deviceSetBean.uid = uid
                deviceSetBean.jsonStr = json
                val daoSession = appDbHelper.daoSession
                daoSession.deviceSetBeanDao.insertOrReplaceInTx(deviceSetBean)
                emitter.onSuccess(deviceSetBean)
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                // A fresh AppDbHelper is opened on each call and closed in finally, after both
                // success and failure.
                appDbHelper.close()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Any> {
                override fun onSubscribe(d: Disposable) {
                    // The Disposable is registered with the base repository rather than with a
                    // LiveData observer.
                    addSubscribe(d)
                }

                // The result is unused, so a caller only learns of a failure through the log.
                override fun onSuccess(t: Any) {}
                override fun onError(e: Throwable) {
                    AppLogger.e(e, "保存设备设置信息")
                }
            })
    }


    /**
     * Reads the cached settings row for a uid on the io scheduler and emits it, or completes with
     * no value when nothing was stored.
     */
    fun getDeviceSetFromDB(uid: String): Observable<DeviceSetBean> {

        return Observable.create<DeviceSetBean> { emitter ->
            val appDbHelper = AppDbHelper()
            try {
                val daoSession = appDbHelper.daoSession
                // limit(1) means unique() sees at most one row, even if several rows share this
                // uid.
                val deviceSetBean = daoSession.deviceSetBeanDao.queryBuilder()
                    .where(DeviceSetBeanDao.Properties.Uid.eq(uid))
                    .limit(1)
                    .unique()
                // No row for this uid (nothing cached yet) completes without a value.
                if (deviceSetBean == null) emitter.onComplete() else emitter.onNext(deviceSetBean)
            } catch (e: Exception) {
                // Query failures are passed downstream rather than only logged as in
                // saveDeviceSetInfo.
                emitter.onError(e)
            } finally {
                appDbHelper.close()
            }
        }.subscribeOn(Schedulers.io())
    }


    /**
     * 获取设备列表
     */
    fun getDeviceList(
        pid: String,
        liveData: MutableLiveData<List<DeviceInfoBean>>
    ) {
        // The device list is fetched from DeviceServiceImplWarp on the io scheduler; filtering and
        // MQTT subscription both happen in the map below, on that same scheduler.
        Observable.create<List<DeviceInfoBean>> { emitter ->
            emitter.onNext(DeviceServiceImplWarp.getDeviceList())
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .map {
                val deviceBeans: MutableList<DeviceInfoBean> = ArrayList()
                for (bean in it) {
                    //根据显示宠物ID 进行逻辑过滤
                    if (TextUtils.equals(bean.petId, pid) == false) {
                        continue
                    }
                    //订阅设备MQTT消息
                    MqttManager.getInstance()
                        .subscribeDevice(bean.uid, bean.online == 1)
                    //添加到列表
                    deviceBeans.add(bean)
                }
                // The filtered list is copied into a read-only list and wrapped with errorCode 0
                // for BaseListObserver.
                BaseResponse(deviceBeans.toList(), 0)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData,loadState,this@DeviceRepository ))
    }
}
