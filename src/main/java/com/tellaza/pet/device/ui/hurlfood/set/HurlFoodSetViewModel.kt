/*
 * Holds the device-settings screen state for a feeder device. It turns user actions into
 * repository calls, Tuya SDK calls or MQTT commands, and exposes results through LiveData fields.
 * The MQTT commands share one pattern: build a JSON body with Cmd and Topic "app/"+uid, pass the
 * same command number to takeDeviceForMQTT, parse the reply as HurlFoodSetBean, and deliver it
 * through BaseObserver. Settings fetches and all command replies land in devSetLiveData, so its
 * observer must handle both a full settings load and command acknowledgements.
 */
package com.tellaza.pet.device.ui.hurlfood.set

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.pet.device.model.DetectionAlarmBean
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.model.HurlFoodSetBean
import com.tellaza.pet.device.ui.hurlfood.HurlDeviceRepository
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class HurlFoodSetViewModel(application: Application) :
    BaseViewModel<HurlDeviceRepository>(application) {
    /**
     * The repository or BaseObserver fills each of these fields; this class never reads them back.
     */
    val petLiveData = MutableLiveData<BaseResponse<PetInfoBean>>()
    val devSetLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    val detectionLiveData = MutableLiveData<BaseResponse<DetectionAlarmBean>>()
    val deviceInfoLiveData = MutableLiveData<BaseResponse<DeviceInfoBean>>()
    val deviceTypeLiveData = MutableLiveData<BaseResponse<DeviceTypeBean>>()
    val cameraHolderLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    /**
     * Only cameraHolderResetting writes this field, and it only ever posts an empty string.
     */
    val cameraHolderTextLiveData = MutableLiveData<String>()
    val delDevLiveData = MutableLiveData<BaseResponse<String>>()//删除涂鸦设备
    fun cameraHolderReset(uid: String) {
        // Sends PTZ control value 5 for this uid; the reply goes to cameraHolderLiveData, not
        // devSetLiveData.
        mRepository.setPtzControl(uid, 5, cameraHolderLiveData)
    }

    fun cameraHolderResetting() {
        //每隔45秒清空文字
        Observable.interval(45, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnComplete {

            }.subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Registers the subscription with the repository, which owns its disposal;
                    // without this the interval would keep running with no handle to stop it.
                    mRepository.addSubscribe(d)
                }

                override fun onNext(t: Long) {
                    // postValue is used even though observeOn already moves emissions to the main
                    // thread.
                    cameraHolderTextLiveData.postValue("")
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

    }

    //修改设备信息
    fun changeDeviceInfo(deviceInfoBean: DeviceInfoBean) {
        mRepository.changeDeviceInfo(deviceInfoBean, deviceInfoLiveData)
    }

    fun deleteDevice(deviceInfoBean: DeviceInfoBean) {
        // Removes the device from Tuya first. The backend record is deleted only after that, or
        // when Tuya fails with the one tolerated code.
        TuyaHomeSdk.newDeviceInstance(deviceInfoBean.tuyaDevId).removeDevice(object : IResultCallback {
            override fun onSuccess() {
                //成功
                TuyaHomeSdk.newDeviceInstance(deviceInfoBean.tuyaDevId).onDestroy()
                //再次请求后台删除设备
                mRepository.deleteDevice(deviceInfoBean.uid, delDevLiveData)
            }

            override fun onError(code: String?, error: String?) {
                AppLogger.e("移除涂鸦设备onError:$code$error", "TuYaUtils")
                // Any other code, including null, leaves the backend record alone and shows a tip
                // instead.
                if (TextUtils.equals("11002", code)) {
                    //错误码11002时仍删除后台的
                    mRepository.deleteDevice(deviceInfoBean.uid, delDevLiveData)
                }else{
                    loadState.postValue(State(StateType.TIP,"无权限删除设备"))
                }
            }
        })
    }

    fun formatSDCard(uid: String) {
        val mqttBean = MqttRequestBean(97, "app/" + uid)
        val json = Gson().toJson(mqttBean)
        // Unlike the other MQTT commands, this passes false as BaseObserver's fourth argument.
        mRepository.takeDeviceForMQTT(uid, 97, json).map {
            // The reply string is parsed as HurlFoodSetBean and wrapped with code 0, whatever the
            // device sent.
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository, false))
    }

    fun getDetection(uid: String) {
        mRepository.getDetectionInfo(uid, detectionLiveData)
    }

    fun getPetInfo(petId: String) {
        mRepository.getPetInfo(petId, petLiveData)
    }

    //先从缓存中获取，再从网络获取
    fun getSettingInfo(uid: String) {
        // Both calls write to the same LiveData, so observers can receive two values. The cache
        // request is issued first.
        mRepository.getSettingInfoFromCache(uid,devSetLiveData)
        mRepository.getSettingInfoFromNet(uid, devSetLiveData)
    }

    fun getSettingInfoFromNet(uid: String) {
        mRepository.getSettingInfoFromNet(uid, devSetLiveData)
    }

    fun getToDevice(mRoute: Int) {
        mRepository.goToNetConfig(mRoute, deviceTypeLiveData)
    }

    fun reboot(uid: String) {
        val mqttBean = MqttRequestBean(101, "app/" + uid)
        val json = Gson().toJson(mqttBean)
        // The uid is used twice, as the takeDeviceForMQTT argument and inside the Topic. The
        // command number is likewise both the argument and the JSON Cmd.
        mRepository.takeDeviceForMQTT(uid, 101, json).map {
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**
     * 重置干燥剂时间
     */
    fun resetDesiccantTime(uid: String, resetDesiccantTime: Long) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 92)
            jsonObject.put("Topic", "app/" + uid)
            // DesTime carries the caller's Long unchanged; this method does no unit conversion.
            jsonObject.put("DesTime", resetDesiccantTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonObject.toString()
        mRepository.takeDeviceForMQTT(uid, 92, json).map {
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    fun saveDeviceSetInfo(uid: String, setBean: HurlFoodSetBean) {
        mRepository.saveDeviceSetInfo(uid, setBean)
    }

    fun setCameraStream(uid: String, resolution: Int) {
        mRepository.setCameraStream(uid, resolution, devSetLiveData)
    }

    fun setDetection(uid: String, type: Int, data: DetectionAlarmBean) {
        mRepository.setDetectionInfo(uid, type, data, detectionLiveData)
    }

    fun setLaserLamp(uid: String, res: Boolean) {
        // The Boolean is sent as 1 for on and 0 for off, with null as the third argument.
        mRepository.setLaserLamp(uid, if (res) 1 else 0, null, devSetLiveData)
    }

    //设置录像模式
    fun setRecordMode(uid: String, recordMode: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 96)
            jsonObject.put("Topic", "app/" + uid)
            jsonObject.put("RecordMode", recordMode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonObject.toString()
        // Same send-and-parse path as the other MQTT commands, with command number 96.
        mRepository.takeDeviceForMQTT(uid, 96, json).map {
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository))

    }

    fun setSterilizeLamp(uid: String, check: Boolean) {
        mRepository.setSterilizeLamp(uid, check, devSetLiveData)
    }

    fun syncTimeZone(uid: String, timeStamp: Long, timeZone: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 94)
            jsonObject.put("Topic", "app/" + uid)
            jsonObject.put("TimeStamp", timeStamp)
            jsonObject.put("TimeZone", timeZone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonObject.toString()
        // TimeStamp and TimeZone are sent exactly as passed in; the caller chooses their units and
        // format.
        mRepository.takeDeviceForMQTT(uid, 94, json).map {
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**
     * 喂粮器设置统一下发
     */
    fun updateFeederSetUp(uid: String, cmd: Int, setBean: HurlFoodSetBean) {
        // This changes the caller's bean. The cmd field stays set after the call, and the whole
        // bean, including cmd, becomes the JSON body.
        setBean.cmd = cmd
        val json = Gson().toJson(setBean)
        mRepository.takeDeviceForMQTT(uid, cmd, json).map {
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**
     *  恢复出厂设置
     */
    fun factoryReset(uid: String) {
        // Uses a string template for the Topic; the result is the same as the "app/" + uid
        // concatenation elsewhere.
        val mqttBean = MqttRequestBean(100, "app/$uid")
        val json = Gson().toJson(mqttBean)
        mRepository.takeDeviceForMQTT(uid, 100, json).map {
            BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)
        }.subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }
}
