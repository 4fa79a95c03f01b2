/*
 * Drives the message screens: each public method asks MessageRepository for one server action and
 * routes the result into a LiveData field or the inherited dataListLiveData, which views observe.
 * Reads, deletes and share replies are built here as RxJava Observables and subscribed through
 * BaseObserver, which also receives loadState and the repository. Unread counts, message lists,
 * bulk actions and device lookups instead hand their LiveData straight to the repository. The
 * message type codes passed in are the ones defined on MessageBean.
 */
package com.tellaza.pet.message

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.message.model.MessageBean
import com.tellaza.pet.message.model.MessageSection
import com.tellaza.pet.message.model.UnReadMessageBeam
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

open class MessageViewModel(application: Application) : ListBaseViewModel<MessageRepository, MessageSection>(application) {

    val unreadMsgCount = MutableLiveData<BaseResponse<UnReadMessageBeam>>() // 未读消息
    val delMsgLiveData = MutableLiveData<BaseResponse<Int>>() //删除消息回调
    val readMsgLiveData = MutableLiveData<BaseResponse<*>>() //读取消息回调
    val delAllMsgLiveData = MutableLiveData<BaseResponse<*>>() //删除所有消息
    val readAllMsgLiveData = MutableLiveData<BaseResponse<*>>() //读取所有消息
    /**
     * Receives the device and its pet together as one pair, filled by getDeviceInfo.
     */
    val deviceLiveData = MutableLiveData<BaseResponse<Pair<DeviceInfoBean, PetInfoBean>>>()


    override fun loadData() {

    }

    /**
     * 获取未读消息数量
     */
    fun getUnreadMessageCount() {
        mRepository.getUnreadMessageCount(unreadMsgCount)
    }

    /**
     * 读消息
     */
    fun readMessage(position: Int, item: MessageBean) {
        // On a response the item is changed in place: unRead becomes 1, so
        // MessageBean.getSuspensionTag returns the history header string for it instead of the
        // new-message one.
        mRepository.readMessage(item.id)
            .subscribe(object : BaseObserver<BaseResponse<*>>(readMsgLiveData, loadState, mRepository, false) {
                override fun onNext(response: BaseResponse<*>) {
                    super.onNext(response)
                    // 标记为已读
                    item.unRead = 1
                }
            })
    }

    /**
     * 获取消息列表
     */
    fun loadMessage(type: Int) {
        // Type codes match the MessageBean constants, 0 system, 1 alarm and 2 operation; any other
        // value starts no request and leaves dataListLiveData as it was.
        when (type) {
            // 系统消息
            MessageBean.MESSAGE_TYPE_SYSTEM -> mRepository.getSystemMessageList(dataListLiveData)
            // 警报消息
            MessageBean.MESSAGE_TYPE_ALARM -> mRepository.getAlarmMessageList(dataListLiveData)
            // 操作消息
            MessageBean.MESSAGE_TYPE_OPERATION -> mRepository.getOptMessageList(dataListLiveData)
        }
    }

    /**
     * 所有消息标为已读
     */
    fun readAllMessage(messageType: Int, mDataList: List<MessageSection>) {
        mRepository.readAllMessage(messageType, readAllMsgLiveData, mDataList)
    }


    /**
     * 删除消息
     */
    fun deleteMessage(position: Int, messageBean: MessageBean) {
        mRepository.deleteMessage(messageBean.id).map(object : Function<BaseResponse<String>, BaseResponse<Int>> {
            override fun apply(t: BaseResponse<String>): BaseResponse<Int> {
                // The server's string payload is replaced by the list position, keeping its error
                // code and message, so the delMsgLiveData observer knows which row to drop; for
                // example, deleting the row at position 3 emits a response whose data is 3.
                return BaseResponse(position, t.errorCode, t.errorMessage)
            }
        }).subscribe(BaseObserver(delMsgLiveData, loadState, mRepository))
    }

    /**
     * 删除所有消息
     */
    fun deleteAllMessage(messageType: Int) {
        mRepository.deleteAllMessage(messageType, delAllMsgLiveData)
    }

    /**
     * 同意，不同意分享设备
     */
    fun agreeShareDevice(position: Int, entity: MessageBean, authority: Int, status: Boolean) {
        // A status of true sends Type 1 and false sends 0; uid and toUser come from the message's
        // parameter and are null when the message has none.
        mRepository.agreeShareDevice(uid = entity.parameter?.uid, toUser = entity.parameter?.toUser, authority = authority, type = if (status) 1 else 0)
            .flatMap(object : Function<BaseResponse<String>, ObservableSource<BaseResponse<String>>> {
                override fun apply(t: BaseResponse<String>): ObservableSource<BaseResponse<String>> {
                    // The share reply t is not examined here; once it arrives the message itself
                    // is deleted, and the delete's response, not the share's, is what reaches
                    // delMsgLiveData. An error from the share call skips this step and goes
                    // straight to the observer.
                    return mRepository.deleteMessage(entity.id)
                }
            }).map(object : Function<BaseResponse<String>, BaseResponse<Int>> {
                override fun apply(t: BaseResponse<String>): BaseResponse<Int> {
                    // As in deleteMessage, the position rides in the data slot so the view can
                    // remove the answered share request from its list.
                    return BaseResponse(position, t.errorCode, t.errorMessage)
                }
            }).subscribe(BaseObserver(delMsgLiveData, loadState, mRepository))
    }

    fun getDeviceInfo(deviceUUID: String, msgEntity: MessageBean) {
        mRepository.getDeviceAndPetInfo(deviceUUID, msgEntity, deviceLiveData)
    }
}
