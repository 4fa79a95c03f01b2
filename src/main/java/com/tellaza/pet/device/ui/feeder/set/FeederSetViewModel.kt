/*
 * Backs a feeder's settings screen. Most methods hand work to FeederDeviceRepository, either by
 * passing it a LiveData to fill or by sending an MQTT command for the device uid. In the MQTT
 * case, the JSON reply is parsed into a FeederSetBean and posted on devSetLiveData, while
 * loadState carries progress and tips. Commands are built either from a bean through Gson or from
 * a hand-built JSONObject, and each one uses the topic "app/" plus the uid. Removing a device goes
 * through the Tuya SDK first and then deletes the device through the repository.
 */
package com.tellaza.pet.device.ui.feeder.set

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
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.model.FeederSetBean
import com.tellaza.pet.device.ui.feeder.FeederDeviceRepository
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

import org.json.JSONException
import org.json.JSONObject

open class FeederSetViewModel(application: Application) :
    BaseViewModel<FeederDeviceRepository>(application) {
    /**
     * Each of these LiveData objects is handed to the repository or an observer, which posts
     * results into it.
     */
    val petLiveData = MutableLiveData<BaseResponse<PetInfoBean>>()
    val devSetLiveData = MutableLiveData<BaseResponse<FeederSetBean>>()
    val deviceInfoLiveData = MutableLiveData<BaseResponse<DeviceInfoBean>>()
    val deviceTypeLiveData = MutableLiveData<BaseResponse<DeviceTypeBean>>()
    val delDevLiveData = MutableLiveData<BaseResponse<String>>()
    /**
     * 获取一只宠物的信息
     */
    fun getPetInfo(petId: String) {
        mRepository.getPetInfo(petId, petLiveData)
    }
    /**
     * 更新设备信息
     */
    fun changeDeviceInfo(deviceInfoBean: DeviceInfoBean) {
        mRepository.changeDeviceInfo(deviceInfoBean, deviceInfoLiveData)
    }
    /**
     * 获取设置信息，先读缓存再从网络获取
     */
    fun getSettingInfo(uid: String) {
        // Both the cache and the network calls post to devSetLiveData, so observers can receive a
        // value from each source.
        mRepository.getSettingInfoFromCache(uid, devSetLiveData)
        mRepository.getSettingInfoFromNet(uid, devSetLiveData)
    }
    /**
     * This only saves through the repository; nothing is posted to any LiveData here.
     */
    fun saveDeviceSetInfo(uid:String, setBean: FeederSetBean){
        mRepository.saveDeviceSetInfo(uid, setBean)
    }
    fun deleteDevice(deviceInfoBean: DeviceInfoBean) {
        // Tuya removal comes first. The repository delete runs in onSuccess, and also in onError
        // when the code is 11002.
        TuyaHomeSdk.newDeviceInstance(deviceInfoBean.tuyaDevId)
            .removeDevice(object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    AppLogger.e("移除涂鸦设备onError:" + code + error, "TuYaUtils")
                    // Only code 11002 still lets the repository delete go ahead. Every other code,
                    // including null, just posts a tip to loadState, and the record is not
                    // deleted.
                    if (TextUtils.equals("11002", code)) {
                        mRepository.deleteDevice(deviceInfoBean.uid, delDevLiveData)
                    } else {
                        loadState.postValue(State(StateType.TIP, "无权限删除设备"))
                    }
                }

                override fun onSuccess() {
                    // A new device instance is created here only so that onDestroy can be called
                    // on it before the record is deleted.
                    val mDevice =
                        TuyaHomeSdk.newDeviceInstance(deviceInfoBean.tuyaDevId)
                    mDevice.onDestroy()
                    mRepository.deleteDevice(deviceInfoBean.uid, delDevLiveData)
                }
            })
    }
    /**
     * 恢复出厂设置
     */
    fun factoryReset(uid:String){
        // MqttRequestBean carries only the command and the topic. The same command number must be
        // passed again to takeDeviceForMQTT.
        val bean = MqttRequestBean(100, "app/"+uid)
        val data = Gson().toJson(bean)
        mRepository.takeDeviceForMQTT(uid, 100, data)
            .map { BaseResponse(Gson().fromJson(it, FeederSetBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederSetBean>>(devSetLiveData, loadState, mRepository))
    }
    /**
     * 重启设备
     */
    fun reboot(uid: String) {
        // Same pattern as factoryReset, with a different command number.
        val bean = MqttRequestBean(101, "app/"+uid)
        val data = Gson().toJson(bean)
        mRepository.takeDeviceForMQTT(uid, 101, data)
            .map { BaseResponse(Gson().fromJson(it, FeederSetBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederSetBean>>(devSetLiveData, loadState, mRepository))
    }
    /**
     * 去配网
     */
    fun getToDevice(type:Int) {
        mRepository.goToNetConfig(type, deviceTypeLiveData)
    }
    /**
     * 同步时区
     */
    fun syncTimeZone(uid:String, timeStamp:Long, timeZone:Int){
        // The JSON is built by hand so the keys are exactly Cmd, Topic, TimeStamp and TimeZone. A
        // JSONException is only printed, and any keys put before it are still sent.
        val bean = JSONObject()
        try {
            bean.put("Cmd", 94)
            bean.put("Topic", "app/"+uid)
            bean.put("TimeStamp", timeStamp)
            bean.put("TimeZone", timeZone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val data = bean.toString()
        mRepository.takeDeviceForMQTT(uid, 94, data)
            .map { BaseResponse(Gson().fromJson(it, FeederSetBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederSetBean>>(devSetLiveData, loadState, mRepository))
    }
    /**
     * 重置干燥剂时间
     */
    fun resetDesiccantTime(uid:String, desTime:Long){
        // Same hand-built pattern. For example, uid abc gives Topic app/abc alongside Cmd and
        // DesTime.
        val bean = JSONObject()
        try {
            bean.put("Cmd", 92)
            bean.put("Topic", "app/"+uid)
            bean.put("DesTime", desTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val data = bean.toString()
        mRepository.takeDeviceForMQTT(uid, 92, data)
            .map { BaseResponse(Gson().fromJson(it, FeederSetBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederSetBean>>(devSetLiveData, loadState, mRepository))
    }
    /**
     * 更新设备设置信息
     */
    fun updateFeederSetUp(uid:String, cmd:Int, setBean: FeederSetBean){
        // The caller's cmd is written into setBean before serializing, so the JSON and the MQTT
        // command number agree. Note that setBean is changed in place.
        setBean.cmd = cmd
        val data = Gson().toJson(setBean)
        mRepository.takeDeviceForMQTT(uid, cmd, data)
            .map { BaseResponse(Gson().fromJson(it, FeederSetBean::class.java), 0) }
            .subscribe(BaseObserver<BaseResponse<FeederSetBean>>(devSetLiveData, loadState, mRepository))
    }
}
