/*
 * Backs a feeder camera settings screen by handing each user action to HurlDeviceRepository, which
 * writes its result into one of the LiveData fields below. Commands sent over MQTT are serialised
 * to JSON, and each reply string is parsed into a HurlFoodSetBean and delivered through
 * BaseObserver to devSetLiveData and loadState. Many different commands share devSetLiveData, so
 * an observer cannot tell from the stream alone which call produced a value. Deleting a device
 * removes it through the Tuya SDK first and only then asks the repository to delete it.
 */
package com.tellaza.pet.device.ui.feeder.camera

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

import org.json.JSONException
import org.json.JSONObject

class FeederCameraSetViewModel(application: Application) : BaseViewModel<HurlDeviceRepository>(application) {
    val petLiveData = MutableLiveData<BaseResponse<PetInfoBean>>()
    /**
     * Filled by cached and network config reads and by every MQTT command method here, so results
     * from unrelated actions arrive on this one stream.
     */
    val devSetLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    val detectionLiveData = MutableLiveData<BaseResponse<DetectionAlarmBean>>()
    val deviceInfoLiveData = MutableLiveData<BaseResponse<DeviceInfoBean>>()
    val deviceTypeLiveData = MutableLiveData<BaseResponse<DeviceTypeBean>>()
    /**
     * Only cameraHolderReset writes here, so holder resets can be observed apart from other
     * settings replies.
     */
    val cameraHolderLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    val delDevLiveData = MutableLiveData<BaseResponse<String>>()

    //恢复云台默认位置
    fun cameraHolderReset(uid: String) {
        // The 5 is passed through unchanged as the control value for this uid.
        mRepository.setPtzControl(uid,5,cameraHolderLiveData)
    }

    /**更改设备信息*/
    fun changeDeviceInfo(deviceInfoBean: DeviceInfoBean) {
        mRepository.changeDeviceInfo(deviceInfoBean, deviceInfoLiveData)
    }
    //删除设备
    fun deleteDevice(deviceInfoBean: DeviceInfoBean){
        // Each call creates a fresh Tuya device instance for tuyaDevId; the backend deletion
        // happens only inside the callback, after the SDK answers.
        TuyaHomeSdk.newDeviceInstance(deviceInfoBean.tuyaDevId).removeDevice(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                AppLogger.e("移除涂鸦设备onError:$code$error", "TuYaUtils")
                // TextUtils.equals accepts a null code; only the exact code "11002" still goes on
                // to the repository deletion despite the error.
                if (TextUtils.equals("11002", code)) {
                    mRepository.deleteDevice(deviceInfoBean.uid, delDevLiveData)
                } else {
                    // For every other error code the repository deletion is skipped, and only a
                    // tip state is posted, so delDevLiveData gets nothing.
                    loadState.postValue(State(StateType.TIP, "无权限删除设备"))
                }
            }
            override fun onSuccess() {
                // onDestroy is called on a second instance obtained from newDeviceInstance, before
                // the repository deletion starts.
                TuyaHomeSdk.newDeviceInstance(deviceInfoBean.tuyaDevId).onDestroy()
                mRepository.deleteDevice(deviceInfoBean.uid, delDevLiveData)
            }
        })
    }
    /**格式化sd卡*/
    fun formatSDCard(uid: String) {
        // The command number appears twice, in the bean and as the takeDeviceForMQTT argument, so
        // both must be changed together.
        val mqttRequestBean = MqttRequestBean(97, "app/$uid")
        val json = Gson().toJson(mqttRequestBean)
        // The reply is parsed with Gson into HurlFoodSetBean and wrapped with a fixed second
        // argument of 0; any error on the stream is left to BaseObserver.
        mRepository.takeDeviceForMQTT(uid, 97, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**获取侦测信息*/
    fun getDetection(uid: String) {
        mRepository.getDetectionInfo(uid, detectionLiveData)
    }

    /**获取宠物信息*/
    fun getPetInfo(petId: String) {
        mRepository.getPetInfo(petId, petLiveData)
    }

    /**获取设备配置信息*/
    fun getSettingInfo(uid: String) {
        // The cache read is issued before the network read, and both post to devSetLiveData, so an
        // observer may receive two values for one call.
        mRepository.getSettingInfoFromCache(uid, devSetLiveData)//获取缓存的配置信息
        mRepository.getSettingInfoFromNet(uid, devSetLiveData)//获取最新的配置信息
    }

    /**判断这个设备是否需要配网*/
    fun getToDevice(type: Int) {
        mRepository.goToNetConfig(type, deviceTypeLiveData)
    }
    //重启设备
    fun reboot(
        uid: String
    ) {
        val mqttRequestBean = MqttRequestBean(101, "app/$uid")
        val json = Gson().toJson(mqttRequestBean)
        mRepository.takeDeviceForMQTT(uid, 101, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }
    /**恢复出厂设置*/
    fun factoryReset(uid: String) {
        val requestBean = MqttRequestBean(100, "app/$uid")
        val json = Gson().toJson(requestBean)
        mRepository.takeDeviceForMQTT(uid, 100, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**重置干燥剂信息*/
    fun resetDesiccantTime(uid: String, desTime: Long) {
        // The JSON is built by hand rather than with Gson. For example, uid "abc" and desTime 1000
        // give an object with Cmd 92, Topic "app/abc" and DesTime 1000.
        val requestBean = JSONObject()
        // If a put throws, the exception is only printed and the keys already added are still
        // sent.
        try {
            requestBean.put("Cmd", 92)
            requestBean.put("Topic", "app/$uid")
            requestBean.put("DesTime", desTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = requestBean.toString()
        mRepository.takeDeviceForMQTT(uid, 92, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**设置画面码率*/
    fun setCameraStream(uid: String, stream: Int) {
        mRepository.setCameraStream(uid, stream, devSetLiveData)
    }

    /**设置侦测信息*/
    fun setDetection(uid: String, type: Int, data: DetectionAlarmBean) {
        mRepository.setDetectionInfo(uid, type, data, detectionLiveData)
    }

    /**开关激光灯*/
    fun setLaserLamp(uid: String, on: Boolean) {
        // 0=关；1=开
        mRepository.setLaserLamp(uid, if (on) 1 else 0, null, devSetLiveData)
    }

    /**设置录像模式*/
    fun setRecordMode(uid: String, recordMode: Int) {
        val requestBean = JSONObject()
        try {
            // This follows the same manual JSON pattern as resetDesiccantTime, carrying only
            // RecordMode as its payload.
            requestBean.put("Cmd", 96)
            requestBean.put("Topic", "app/$uid")
            requestBean.put("RecordMode", recordMode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = requestBean.toString()
        mRepository.takeDeviceForMQTT(uid, 96, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**开关紫外灯*/
    fun setSterilizeLamp(uid: String, on: Boolean) {
        // Unlike setLaserLamp, the Boolean is passed on as is, with no conversion to 0 or 1.
        mRepository.setSterilizeLamp(uid, on, devSetLiveData)
    }

    /**同步时区*/
    fun syncTimeZone(uid: String, timeStamp: Long, timeZone: Int) {
        // Both the timestamp and the zone value are sent exactly as given, with no conversion
        // here.
        val requestBean = JSONObject()
        try {
            requestBean.put("Cmd", 94)
            requestBean.put("Topic", "app/$uid")
            requestBean.put("TimeStamp", timeStamp)
            requestBean.put("TimeZone", timeZone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = requestBean.toString()
        mRepository.takeDeviceForMQTT(uid, 94, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**更新指令*/
    fun updateFeederSetUp(uid: String, cmdCode: Int, setBean: HurlFoodSetBean) {
        // The caller's bean is changed in place, so it still holds cmdCode after this returns.
        setBean.cmd = cmdCode
        val json = Gson().toJson(setBean)
        mRepository.takeDeviceForMQTT(uid, cmdCode, json)
            .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0) }
            .subscribe(BaseObserver(devSetLiveData, loadState, mRepository))
    }

    /**保存设备的配置信息*/
    fun saveDeviceSetInfo(uid: String, setBean: HurlFoodSetBean) {
        // No LiveData is passed here, so the outcome of the save is never reported through this
        // ViewModel.
        mRepository.saveDeviceSetInfo(uid, setBean)
    }
}
