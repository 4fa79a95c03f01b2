/*
 * Sends commands to a device over MQTT through the inherited takeDeviceForMQTT, and reads its
 * settings either from there or from a stored database copy. Each method builds a request, which
 * is an MqttRequestBean, a hand-built JSONObject or a Gson-serialized bean. It parses the reply
 * string with Gson, wraps the result in BaseResponse with 0, and hands it to a BaseObserver along
 * with the caller's LiveData and the shared loadState. No method returns anything, so results
 * reach the caller only through the data argument.
 */
package com.tellaza.pet.device.ui.hurlfood

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.common.network.mqtt.model.MqttResponseBean
import com.tellaza.common.state.State
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.model.AddFeederBean
import com.tellaza.pet.device.model.DetectionAlarmBean
import com.tellaza.pet.device.model.HurlFoodSetBean

import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONException
import org.json.JSONObject

class HurlDeviceRepository(private val loadState: MutableLiveData<State>)
    : DeviceRepository(loadState) {

    //MQTT 获取侦测信息
    fun getDetectionInfo(uid: String, data: MutableLiveData<BaseResponse<DetectionAlarmBean>>) {
        // The request carries command 61 and the topic app/<uid>. The reply is parsed as
        // DetectionAlarmBean and moved to the main thread before BaseObserver receives it.
        takeDeviceForMQTT(uid, MqttRequestBean(61, "app/$uid"))
                .map { Gson().fromJson(it, DetectionAlarmBean::class.java)}
                .map { BaseResponse(it, 0)}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(data,loadState,this,false))

    }

    //MQTT 从缓存中获取设备的设置
    fun getSettingInfoFromCache(uid: String, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        // Reads the stored settings for uid and parses their jsonStr field. With no observeOn
        // here, BaseObserver receives on whatever thread this stream emits.
        getDeviceSetFromDB(uid)
                .map { BaseResponse(Gson().fromJson(it.jsonStr, HurlFoodSetBean::class.java), 0) }
                .subscribe(BaseObserver(data, loadState, this))
    }

    //MQTT 从网络中获取设备的设置
    fun getSettingInfoFromNet(uid: String, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        takeDeviceForMQTT(uid, MqttRequestBean(81, "app/$uid"))
                .map { Gson().fromJson(it, HurlFoodSetBean::class.java) }
                .map { BaseResponse(it, 0)}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(data,loadState,this,false))
    }

    //MQTT 设置摄像头码率
    fun setCameraStream(uid: String, bitRate: Int, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        // Cmd repeats the command number passed to takeDeviceForMQTT below. A JSONException is
        // only printed, and the request is still sent with the keys added before it.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 95)
            jsonObject.put("Topic", "app/$uid")
            jsonObject.put("BitRate", bitRate)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Unlike the detection calls, this reply is not switched to the main thread.
        takeDeviceForMQTT(uid, 95, jsonObject.toString())
                .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)}
                .subscribe(BaseObserver(data, loadState, this))
    }

    //MQTT 设置侦测信息（定时、移动侦测、声音侦测），其他 flag 不发送
    fun setDetectionInfo(uid: String, flag: Int, bean: DetectionAlarmBean, data: MutableLiveData<BaseResponse<DetectionAlarmBean>>) {
        // flag both picks the JSON builder and is sent as the command number. Only 60, 71 and 72
        // send anything; any other value returns at once, leaving data and loadState untouched.
        // Example: flag 71 sends getMotionDetectionJson(uid) as command 71.
        val cmd = when(flag){
            60 -> bean.getRegularTimeJson(uid)
            71 -> bean.getMotionDetectionJson(uid)
            72 -> bean.getVoiceDetectionJson(uid)
            else -> null
        }?: return

        takeDeviceForMQTT(uid, flag, cmd)
                .map { Gson().fromJson(it, DetectionAlarmBean::class.java)}
                .map { BaseResponse(it, 0)}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(data,loadState,this,false))
    }

    //MQTT 设置镭射灯状态, lmov 可选
    fun setLaserLamp(uid: String, laserState: Int, lmov: Int?, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 79)
            jsonObject.put("Topic", "app/$uid")
            jsonObject.put("Laser", laserState)
            // Lmov is added only when lmov is non-null, so a null sends just Cmd, Topic and Laser.
            lmov?.let { jsonObject.put("Lmov", it) }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        takeDeviceForMQTT(uid, 79, jsonObject.toString())
                .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)}
                .subscribe(BaseObserver(data, loadState, this, false))
    }

    //MQTT 设置摄像头控制
    fun setPtzControl(uid: String, ptzControl: Int, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 78)
            jsonObject.put("Topic", "app/$uid")
            // ptzControl is passed to the device unchecked.
            jsonObject.put("Ptz", ptzControl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        takeDeviceForMQTT(uid, 78, jsonObject.toString())
                .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)}
                .subscribe(BaseObserver(data, loadState, this, false))
    }

    //MQTT 设置设备录音
    fun setRemoteRecording(uid: String, vocieRec: Boolean, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 201)
            jsonObject.put("Topic", "app/$uid")
            // The boolean is encoded as a number: true sends VoiceRec 1, false sends 0.
            jsonObject.put("VoiceRec", if (vocieRec) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        takeDeviceForMQTT(uid, 201, jsonObject.toString())
                .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)}
                .subscribe(BaseObserver(data, loadState, this, false))
    }

    //MQTT 设置UV灯
    fun setSterilizeLamp(uid: String, uvLed: Boolean, data: MutableLiveData<BaseResponse<HurlFoodSetBean>>) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 69)
            jsonObject.put("Topic", "app/$uid")
            // Same 1/0 encoding as the recording call, under the key UVLed.
            jsonObject.put("UVLed", if (uvLed) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        takeDeviceForMQTT(uid, 69, jsonObject.toString())
                .map { BaseResponse(Gson().fromJson(it, HurlFoodSetBean::class.java), 0)}
                .subscribe(BaseObserver(data, loadState, this))
    }

    //MQTT 添加时间表(加餐)
    fun extraMeal(uid: String, bean: AddFeederBean, data: MutableLiveData<BaseResponse<MqttResponseBean>>) {
        // One Gson instance turns the bean's fields into the request JSON and then parses the
        // reply as MqttResponseBean, not as a settings bean.
        val gson = Gson()
        val json = gson.toJson(bean)
        takeDeviceForMQTT(uid, 83, json)
                .map { BaseResponse(gson.fromJson(it, MqttResponseBean::class.java), 0)}
                .subscribe(BaseObserver(data, loadState, this, false))

    }

}
