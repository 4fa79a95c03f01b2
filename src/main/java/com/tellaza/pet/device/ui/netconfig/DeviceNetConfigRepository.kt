/*
 * Starts Wi-Fi provisioning for a device in one of three ways. The first sends a text command over
 * a socket to the Wi-Fi gateway. The second runs an EsptouchTask broadcast. The third builds SDK
 * activators from a token. Each outcome is reported through NetConfigInfoTool.configResult as a
 * NetConfigResultBean, where 1 or 1007 is a failure code. The Rx subscriptions are handed to
 * addSubscribe, and loadState carries tip and loading states for the token request.
 * getTuYaNetConfigToken must deliver a token before getTuYaQRCode, tuYaApConfig or tuYaSmartConfig
 * can run. Every method except alarmApConfig expects NetConfigInfoTool.wifiInfoBean, or
 * petInfoBean for the token, to be set beforehand.
 */
package com.tellaza.pet.device.ui.netconfig

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.pet.device.esp8266.EsptouchTask
import com.tellaza.pet.device.esp8266.IEsptouchResult
import com.tellaza.pet.device.model.NetConfigResultBean
import com.tellaza.pet.device.model.WifiInfoBean
import com.tellaza.pet.device.utils.FactoryDecodeSocket
import com.tellaza.pet.device.utils.NetConfigInfoTool.configResult
import com.tellaza.pet.device.utils.NetConfigInfoTool.petInfoBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 *这里放网络请求
 */
open class DeviceNetConfigRepository(private val loadState: MutableLiveData<State>) : BaseRepository() {
    /**
     * Stops alarmSmartConfig from running twice at once: it is set on entry and cleared in
     * doFinally.
     */
    private val mDataLock: AtomicBoolean = AtomicBoolean(false)

    // 警铃配网
    @SuppressLint("MissingPermission")
    open fun alarmApConfig(ssid: String, password: String) {
        // The command goes to the gateway address of the Wi-Fi network the phone is currently
        // joined to.
        val gatewayByWifi: String = NetworkUtils.getGatewayByWifi()
        // Pipe-separated command ending in CRLF; for ssid "Home" and password "pw1" it is
        // "@@|Z2|Home|pw1|\r\n".
        val command = "@@|Z2|$ssid|$password|\r\n"

        // The Maybe succeeds with the socket reply when connectService returns true, and completes
        // empty when it returns false. It runs on the io scheduler. If no signal comes within 3
        // seconds, timeout raises an error, and the observer runs on the main thread.
        Maybe.create { emitter: io.reactivex.MaybeEmitter<String> ->
            if (FactoryDecodeSocket.connectService(gatewayByWifi, command)) {
                emitter.onSuccess(FactoryDecodeSocket.getData())
            } else {
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .timeout(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MaybeObserver<String> {
                // The reply string is used as the identifier in the success bean.
                override fun onSuccess(uid: String) {
                    configResult(NetConfigResultBean(uid, "配网成功"))
                }

                // Reached when connectService returned false, and reported as failure code 1.
                override fun onComplete() {
                    configResult(NetConfigResultBean(1, "配网失败"))
                }

                // Covers the 3-second timeout and any exception from the socket calls; the message
                // is shown as a toast and the same failure code 1 is reported.
                override fun onError(e: Throwable) {
                    ToastUtils.showShort(e.message)
                    configResult(NetConfigResultBean(1, "配网失败"))
                }

                // Handing the Disposable to addSubscribe ties this request to the repository's
                // subscription handling.
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
            })
    }

    // 警铃配网
    fun alarmSmartConfig() {
        // getAndSet returns the previous value, so a second call made while a task is still
        // running returns here without doing anything.
        if (mDataLock.getAndSet(true)) {
            return
        }
        // The !! throws if no Wi-Fi info was stored before this call.
        val wifiInfoBean: WifiInfoBean = NetConfigInfoTool.wifiInfoBean!!
        val ssid = wifiInfoBean.ssid
        val bssid = wifiInfoBean.bssid
        val password = wifiInfoBean.password

        val application: Application = Utils.getApp()
        val esptouchTask = EsptouchTask(ssid, bssid, password, application)

        // executeForResults blocks, so it runs on the io scheduler. A null result completes empty,
        // and any other result is emitted as success.
        Maybe.create { emitter: io.reactivex.MaybeEmitter<List<IEsptouchResult>> ->
            val result = esptouchTask.executeForResults(1)

            if (result == null) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(result)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs after success, empty completion, error or disposal, so the task
                // is always interrupted and the lock released for the next call.
                esptouchTask.interrupt()
                mDataLock.set(false)
            }
            .subscribe(object : MaybeObserver<List<IEsptouchResult>> {
                override fun onSuccess(result: List<IEsptouchResult>) {
                    // Only the first result decides whether the run was cancelled or succeeded.
                    val firstResult: IEsptouchResult = result.get(0)
                    // check whether the task is cancelled and no results received
                    if (!firstResult.isCancelled()) {
                        // check whether the task succeed for one time
                        if (firstResult.isSuc()) {
                            // report at most two results
                            var count = 0
                            // One report per device that answered, each with its own BSSID.
                            for (resultInList: IEsptouchResult in result) {
                                configResult(
                                    NetConfigResultBean(
                                        resultInList.getBssid(),
                                        "配网成功"
                                    )
                                )
                                // count is incremented before the comparison. With three results,
                                // the first two are reported and the loop stops.
                                if (++count >= 2) {
                                    break
                                }
                            }
                        } else {
                            // A cancelled first result falls through without any report, while a
                            // failed one reports code 1.
                            configResult(NetConfigResultBean(1, "配网失败"))
                        }
                    }
                }

                // Reached only when executeForResults returned null; no configResult is sent in
                // that case.
                override fun onComplete() {
                    ToastUtils.showShort("esptouchTask == null")
                }

                // Errors here only show a toast and do not report a result bean.
                override fun onError(e: Throwable) {
                    ToastUtils.showShort(e.message)
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
            })
    }


    /**
     * If either petInfoBean or its homeId is missing, a TIP state is posted and liveData is left
     * untouched. Otherwise loading is posted and a token is requested. Each token is wrapped as
     * BaseResponse(token, 0) and delivered on the main thread to liveData through BaseObserver,
     * which also receives loadState.
     */
    fun getTuYaNetConfigToken(liveData: MutableLiveData<BaseResponse<String>>) {
        if (petInfoBean == null || petInfoBean!!.homeId == null) {
            loadState.postValue(State(StateType.TIP, "宠物或者家庭组不存在，请返回首页再操作"))
            return
        }
        loadState.postValue(State(StateType.LOADING))
        val homeId = petInfoBean!!.homeId
        // The activator's failure callback is turned into an error carrying errorCode, so retry(3)
        // subscribes again and asks for a new token. A persistent failure is then passed on.
        Observable.create<String> { emitter ->
            val mActivator: ITuyaDeviceActivator =
                TuyaHomeSdk.getActivatorInstance()
            // homeId is converted with toLong, so it must hold a numeric home id.
            mActivator.getActivatorToken(
                homeId.toLong(),
                object : ITuyaActivatorGetToken {
                    override fun onSuccess(token: String) {
                        emitter.onNext(token)
                    }

                    override fun onFailure(errorCode: String, errorMsg: String) {
                        // Only errorCode is kept, as the exception message, and errorMsg is
                        // dropped.
                        emitter.onError(Exception(errorCode))
                    }
                })
        }.retry(3).subscribeOn(Schedulers.newThread()).map { BaseResponse(it, 0) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Builds a camera activator from the stored Wi-Fi info, the given token and a 120 timeout,
     * using the top activity as Context. The QR code string reaches liveData through
     * onQRCodeSuccess, and the activator itself is posted so the caller can keep and drive it.
     */
    fun getTuYaQRCode(token: String, liveData: MutableLiveData<String>, activatorLiveData: MutableLiveData<ITuyaCameraDevActivator>) {
        val wifiInfoBean: WifiInfoBean = NetConfigInfoTool.wifiInfoBean!!
        val builder = TuyaCameraActivatorBuilder()
            .setSsid(wifiInfoBean.ssid)
            .setContext(ActivityUtils.getTopActivity())
            .setPassword(wifiInfoBean.password)
            .setTimeOut(120)
            .setToken(token)
            .setListener(object: ITuyaSmartCameraActivatorListener {
                // Success passes both uuid and devId of the activated device.
                override fun onActiveSuccess(devResp: DeviceBean) {
                    AppLogger.e("涂鸦智能配网onActiveSuccess" + devResp.uuid)
                    configResult(NetConfigResultBean(devResp.uuid, devResp.devId, "配网成功"))
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    AppLogger.e("涂鸦智能配网onError" + errorMsg)
                    // Only error code "1007" keeps its own value; every other code, e.g. "1004",
                    // is reported as 1.
                    configResult(
                        NetConfigResultBean(
                            if (errorCode == "1007") 1007 else 1,
                            "配网失败"
                        )
                    )
                }

                override fun onQRCodeSuccess(qrcode: String?) {
                    // The qrcode may be null and is posted as it is.
                    liveData.postValue(qrcode)
                }
            })
        // postValue hands the activator over asynchronously on the main thread, so observers may
        // get it after this method returns.
        activatorLiveData.postValue(
            TuyaHomeSdk.getActivatorInstance()
                .newCameraDevActivator(builder)
        )
    }

    /**
     * Uses AP mode (TY_AP) through newActivator. Unlike the camera path, the raw error code string
     * is also posted to liveData after the result bean.
     */
    fun tuYaApConfig(token: String, liveData: MutableLiveData<String>, activatorLiveData: MutableLiveData<ITuyaActivator>) {
        val wifiInfoBean: WifiInfoBean = NetConfigInfoTool.wifiInfoBean!!
        val builder = ActivatorBuilder()
            .setSsid(wifiInfoBean.ssid)
            .setContext(ActivityUtils.getTopActivity())
            .setPassword(wifiInfoBean.password)
            .setActivatorModel(ActivatorModelEnum.TY_AP)
            .setTimeOut(120)
            .setToken(token)
            .setListener(object: ITuyaSmartActivatorListener {
                override fun onActiveSuccess(devResp: DeviceBean) {
                    AppLogger.e("涂鸦智能配网onActiveSuccess" + devResp.ui)
                    configResult(NetConfigResultBean(devResp.uuid, devResp.devId, "配网成功"))
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    AppLogger.e("涂鸦智能配网onError" + errorMsg)
                    configResult(
                        NetConfigResultBean(
                            if (errorCode == "1007") 1007 else 1,
                            "配网失败"
                        )
                    )
                    // Lets the observer react to the exact SDK code, which configResult only
                    // receives as 1 or 1007.
                    liveData.postValue(errorCode)
                }

                // Step updates are only logged, and the data argument is ignored.
                override fun onStep(step: String, data: Any) {
                    AppLogger.e("涂鸦智能配网onStep" + step)
                }
            })
        activatorLiveData.postValue(
            TuyaHomeSdk.getActivatorInstance()
                .newActivator(builder)
        )
    }

    /**
     * Same setup as tuYaApConfig, but with the TY_EZ model and newMultiActivator.
     */
    fun tuYaSmartConfig(token: String, liveData: MutableLiveData<String>, activatorLiveData: MutableLiveData<ITuyaActivator>) {
        val wifiInfoBean: WifiInfoBean = NetConfigInfoTool.wifiInfoBean!!
        val builder = ActivatorBuilder()
            .setSsid(wifiInfoBean.ssid)
            .setContext(ActivityUtils.getTopActivity())
            .setPassword(wifiInfoBean.password)
            .setActivatorModel(ActivatorModelEnum.TY_EZ)
            .setTimeOut(120)
            .setToken(token)
            .setListener(object: ITuyaSmartActivatorListener {
                override fun onActiveSuccess(devResp: DeviceBean) {
                    AppLogger.e("涂鸦智能配网onActiveSuccess" + devResp.ui)
                    configResult(NetConfigResultBean(devResp.uuid, devResp.devId, "配网成功"))
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    AppLogger.e("涂鸦智能配网onError" + errorMsg)
                    configResult(
                        NetConfigResultBean(
                            if (errorCode == "1007") 1007 else 1,
                            "配网失败"
                        )
                    )
                    // As in AP mode, the raw code string follows the mapped result bean.
                    liveData.postValue(errorCode)
                }

                override fun onStep(step: String, data: Any) {
                    AppLogger.e("涂鸦智能配网onStep" + step)
                }
            })
        activatorLiveData.postValue(
            TuyaHomeSdk.getActivatorInstance()
                .newMultiActivator(builder)
        )
    }
}
