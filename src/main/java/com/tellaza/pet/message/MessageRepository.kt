/*
 * Reads, marks and deletes user messages and device-share replies through the same MessageService,
 * always sending LoginServiceImplWarp.token. List requests regroup messages into headed sections
 * before posting them to the caller's LiveData. Every subscribed request reports progress through
 * the shared loadState and passes this repository to its observer. Calls that return an Observable
 * do nothing until the caller subscribes. getDeviceAndPetInfo chains a device-list request, a
 * device lookup and a pet request, then hands off to the two navigation helpers.
 */
package com.tellaza.pet.message

import androidx.lifecycle.MutableLiveData
import app.tuya.TuyaHomeManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.exception.HttpResultException
import com.tellaza.common.mvvm.observer.BaseListObserver
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.router.service.device.DeviceServiceImplWarp
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.pet.message.R
import com.tellaza.pet.message.api.MessageService
import com.tellaza.pet.message.model.MessageBean
import com.tellaza.pet.message.model.MessageSection
import com.tellaza.pet.message.model.UnReadMessageBeam
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 消息资源库
 */
class MessageRepository(private val loadState: MutableLiveData<State>) : BaseRepository() {

    /**
     * The request runs on the io scheduler and sectioning on computation. The sectioned list is
     * rewrapped in a BaseResponse with code 0, so the server's own code is not carried past the
     * map; the result is delivered on the main thread.
     */
    fun getAlarmMessageList(liveData: MutableLiveData<List<MessageSection>>) {
        RetrofitFactory.instance.create(MessageService::class.java)
                .getAlarmMessageList(LoginServiceImplWarp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.data }
                .map { BaseResponse(getMessageSection(it), 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseListObserver(liveData, loadState, this))
    }

    /**
     * Follows the same pipeline as getAlarmMessageList, against the operation endpoint.
     */
    fun getOptMessageList(liveData: MutableLiveData<List<MessageSection>>) {
        RetrofitFactory.instance.create(MessageService::class.java)
                .getOptMessageList(LoginServiceImplWarp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.data }
                .map { BaseResponse(getMessageSection(it), 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseListObserver(liveData, loadState, this))
    }

    /**
     * Follows the same pipeline as getAlarmMessageList, against the system endpoint.
     */
    fun getSystemMessageList(liveData: MutableLiveData<List<MessageSection>>) {
        RetrofitFactory.instance.create(MessageService::class.java)
                .getSystemMessageList(LoginServiceImplWarp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.data }
                .map { BaseResponse(getMessageSection(it), 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseListObserver(liveData, loadState, this))
    }

    /**
     * Returned without subscribing, so the caller owns the subscription and its result handling,
     * and nothing is sent until it subscribes.
     */
    fun readMessage(messageId: Long?): Observable<BaseResponse<String>> {
        return RetrofitFactory.instance.create(MessageService::class.java)
                .readMessage(LoginServiceImplWarp.token, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other BaseObserver uses in this class, this one passes false as a fourth
     * argument.
     */
    fun getUnreadMessageCount(liveData: MutableLiveData<BaseResponse<UnReadMessageBeam>>) {
        RetrofitFactory.instance.create(MessageService::class.java)
                .getUnreadMessageCount(LoginServiceImplWarp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this, false))
    }

    /**
     * On success the posted value is the caller's own list, not the server's reply.
     */
    fun readAllMessage(type: Int?, liveData: MutableLiveData<BaseResponse<*>>, list: List<MessageSection>) {
        RetrofitFactory.instance.create(MessageService::class.java)
                .readAllMessage(LoginServiceImplWarp.token, type)
                .subscribeOn(Schedulers.io())
                .map {
                    // Mutates the caller's MessageSection items in place on the io thread; header
                    // sections have a null t and are skipped by the safe call. Setting unRead to 1
                    // means getMessageSection would now file them under history.
                    list.forEach { message ->
                        message.t?.unRead = 1
                    }
                    // Code 0 is set here regardless of the server response's code.
                    BaseResponse(list, 0)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Receives the raw server response; no local list is changed here, so the caller must clear or
     * refresh its own data.
     */
    fun deleteAllMessage(type: Int?, liveData: MutableLiveData<BaseResponse<*>>) {
        RetrofitFactory.instance.create(MessageService::class.java)
                .deleteAllMessage(LoginServiceImplWarp.token, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Like readMessage, this is cold: the caller must subscribe for the delete to be sent.
     */
    fun deleteMessage(messageId: Long?): Observable<BaseResponse<String>> {
        return RetrofitFactory.instance.create(MessageService::class.java)
                .deleteMessage(LoginServiceImplWarp.token, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * All four arguments are forwarded unchanged and may be null; nothing is subscribed here.
     */
    fun agreeShareDevice(uid: String?, toUser: String?, authority: Int?, type: Int?): Observable<BaseResponse<String>> {
        return RetrofitFactory.instance.create(MessageService::class.java)
                .agreeShareDevice(LoginServiceImplWarp.token, uid, toUser, authority, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Any failure reaches BaseObserver's error path, including a missing device or a failed pet
     * request, so no navigation happens then.
     */
    fun getDeviceAndPetInfo(devId: String, messageBean: MessageBean, liveData: MutableLiveData<BaseResponse<Pair<DeviceInfoBean, PetInfoBean>>>) {

        RetrofitFactory.instance.create(MessageService::class.java)
                .getDeviceList(LoginServiceImplWarp.token)
                .subscribeOn(Schedulers.io())
                .map {
                    // Caching happens as a side effect of this lookup, before the target device is
                    // searched for, so the saved list is refreshed even when devId is not found.
                    DeviceServiceImplWarp.saveDeviceList(it.allDevices)
                    // Stored under a fixed key that other readers must match exactly.
                    MMKV.defaultMMKV().encode("device_advert_list", it.deviceAdvert)
                    it.allDevices
                }
                .map {
                    // Linear scan returning the first device whose uid equals devId.
                    for (item in it) {
                        if (item.uid == devId) {
                            return@map item
                        }
                    }
                    // Thrown inside map, this becomes an onError carrying code 1 and a localized
                    // message.
                    throw HttpResultException(1, StringUtils.getString(R.string.message_device_is_not_exist))
                }
                .flatMap { deviceInfoBean ->
                    // 根据设备绑定的petId获取宠物信息
                    RetrofitFactory.instance.create(MessageService::class.java)
                            .getPetInfo(LoginServiceImplWarp.token, deviceInfoBean.petId)
                            .subscribeOn(Schedulers.io())
                            .map { demo ->
                                BaseResponse(Pair(deviceInfoBean, demo.data), 0)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponse<Pair<DeviceInfoBean, PetInfoBean>>>(liveData, loadState, this) {

                    // Only called when both the device lookup and the pet request succeed.
                    override fun onNext(response: BaseResponse<Pair<DeviceInfoBean, PetInfoBean>>) {
                        // The base observer handles the response before navigation starts.
                        super.onNext(response)
                        val data = response.data
                        // Only openType 2 and 3 navigate; any other value just delivers the data.
                        when (messageBean.openType) {
                            2 -> {
                                goDeviceMain(data.first, data.second, messageBean)
                            }
                            3 -> {
                                goDeviceSettings(data.first, data.second)
                            }
                        }
                    }
                })
    }

    /**
     * Device types other than 3, 4, 1003 and 1005 open nothing.
     */
    internal fun goDeviceMain(bean: DeviceInfoBean, petInfo: PetInfoBean, messageBean: MessageBean) {
        when (bean.devType) {
            3, 4 -> {
                ARouter.getInstance().build("/device/FeederPlanHistory")
                        .withSerializable("DEVICE_DATA", bean)
                        .withSerializable("PET_INFO_DATA", petInfo)
                        .navigation()
            }

            1003, 1005 -> {
                // The P2P type is looked up at navigation time from the Tuya device id and passed
                // as an extra.
                val p2p_type: Int = TuyaHomeManager.getP2pType(bean.tuyaDevId)
                ARouter.getInstance().build("/device/VideoTuya")
                        .withSerializable("DEVICE_DATA", bean)
                        .withSerializable("PET_INFO_DATA", petInfo)
                        .withSerializable("INTENT_EXTRA_DATA", p2p_type)
                        .navigation()
            }
        }
    }

    /**
     * Maps device types to settings screens: 3 opens camera-feeder settings, 4 and 1003 share one
     * screen, 1005 has its own, and any other type does nothing.
     */
    internal fun goDeviceSettings(bean: DeviceInfoBean, petInfo: PetInfoBean) {
        when (bean.devType) {
            3 -> {
                ARouter.getInstance().build("/device/FeederCameraSettings")
                        .withSerializable("DEVICE_DATA", bean)
                        .withSerializable("PET_INFO_DATA", petInfo)
                        .navigation()
            }

            4, 1003 -> {
                ARouter.getInstance().build("/device/FeederSettings")
                        .withSerializable("DEVICE_DATA", bean)
                        .withSerializable("PET_INFO_DATA", petInfo)
                        .navigation()
            }

            1005 -> {
                ARouter.getInstance().build("/device/HurlFoodSettings")
                        .withSerializable("DEVICE_DATA", bean)
                        .withSerializable("PET_INFO_DATA", petInfo)
                        .navigation()
            }
        }
    }

    /**
     * Builds a flat list with optional headers. For example, [A(unRead 0), B(1), C(0)] becomes
     * [new header, A, C, history header, B]. Input order is kept within each group, and an empty
     * input returns an empty list with no headers.
     */
    private fun getMessageSection(list: List<MessageBean>): List<MessageSection> {
        if (list.isEmpty()) {
            return ArrayList()
        }

        val newSectionsList = ArrayList<MessageSection>()
        val readSectionsList = ArrayList<MessageSection>()

        // Only unRead == 0 counts as new; any other value, not just 1, goes to history.
        list.forEach {
            if (it.unRead == 0) {
                newSectionsList.add(MessageSection(it))
            } else {
                readSectionsList.add(MessageSection(it))
            }
        }

        // The header is added only when its group has items, so an all-read list starts directly
        // with the history header.
        if (newSectionsList.isNotEmpty()) {
            newSectionsList.add(0, MessageSection(true, StringUtils.getString(R.string.message_list_new)))
        }

        // The history header is appended after the new items so it sits between the two groups.
        if (readSectionsList.isNotEmpty()) {
            newSectionsList.add(MessageSection(true, StringUtils.getString(R.string.message_list_history)))
        }

        // toList returns a read-only copy for the LiveData consumer.
        newSectionsList.addAll(readSectionsList)
        return newSectionsList.toList()
    }
}
