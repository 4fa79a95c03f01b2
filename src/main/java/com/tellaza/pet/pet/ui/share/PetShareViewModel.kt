/*
 * Shares a pet with another account through the Tuya SDK and then records the share through
 * PetRepository. sharePetInfo, the path the activity uses, adds the account as a member of the
 * pet's home with a role and auto-accept. The repository then posts the result to shareLiveData,
 * while other SDK errors become a TIP state on loadState. sharePet builds an RxJava chain instead:
 * it collects the Tuya device ids bound to the pet on an io thread, shares them with the user,
 * calls the repository's sharePet and delivers to a BaseObserver on the main thread. sharePetInfo2
 * repeats the member flow without a role. All three methods parse homeId with toLong, which throws
 * on non-numeric text.
 */
package com.tellaza.pet.pet.ui.share

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.exception.HttpResultException
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.router.service.device.DeviceServiceImplWarp
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.pet.pet.PetRepository
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.bean.MemberWrapperBean
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PetShareViewModel(application: Application) : BaseViewModel<PetRepository>(application) {

    /**
     * Observed by PetShareActivity, and written by the repository or by BaseObserver.
     */
    val shareLiveData = MutableLiveData<BaseResponse<Any>>()

    /**
     * Nothing runs until subscribe at the end, and BaseObserver then feeds shareLiveData and
     * loadState.
     */
    fun sharePet(petInfo: PetInfoBean, uid: String) {
        Observable.create<MutableList<String>> {
            // Runs on an io scheduler thread because of the subscribeOn below.
            val deviceBeans: List<DeviceInfoBean> = DeviceServiceImplWarp.getDeviceList()
            val devIds = mutableListOf<String>()
            for (bean in deviceBeans) {
                // Example: for pid A, devices (A, "x"), (A, "") and (B, "y") give ["x"]; unbound
                // devices and empty Tuya ids are skipped.
                if (TextUtils.equals(bean.petId, petInfo.pid)) {
                    if (bean.tuyaDevId.isNotEmpty()){
                        devIds.add(bean.tuyaDevId)
                    }
                }
            }
            // Emits exactly one list, which may be empty, and then completes.
            it.onNext(devIds)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .flatMap { result ->
                Observable.create<BaseResponse<String>> { emitter ->
                    TuyaHomeSdk.getDeviceShareInstance()
                        .addShareWithHomeId(
                            petInfo.homeId.toLong(),
                            LoginServiceImplWarp.getAuthBean()?.areaCode,
                            uid,
                            result,
                            object : ITuyaResultCallback<SharedUserInfoBean> {
                                // An SDK failure becomes HttpResultException with code 1, ends the
                                // chain before the repository call and reaches BaseObserver as an
                                // error.
                                override fun onError(errorCode: String?, errorMessage: String?) {
                                    AppLogger.e("涂鸦分享设备失败:$errorCode:$errorMessage")
                                    emitter.onError(
                                        HttpResultException(
                                            1,
                                            errorMessage.toString()
                                        )
                                    )
                                }

                                override fun onSuccess(bean: SharedUserInfoBean?) {
                                    AppLogger.i("涂鸦分享设备成功:${bean?.userName}")
                                    // Emits one value without completing, which is enough for the
                                    // next flatMap to start the repository request.
                                    emitter.onNext(BaseResponse<String>("涂鸦分享设备成功", 0))
                                }
                            })
                }
            }
            .flatMap { httpResultException ->
                mRepository.sharePet(petInfo.pid, uid,petInfo.homeId)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(shareLiveData, loadState, mRepository))
    }

    /**
     * 分享家庭成员
     */
    fun sharePetInfo(petInfo: PetInfoBean, uid: String, role: Int) {
        // Adds the account as a home member with the picked role and auto-accept before recording
        // the pet share; homeId must parse as a Long or toLong throws here.
        TuyaHomeSdk.getMemberInstance().addMember(
            MemberWrapperBean.Builder()
                .setHomeId(
                    petInfo.homeId.toLong()
                )
                .setCountryCode(LoginServiceImplWarp.getAuthBean()?.areaCode)
                .setNickName(uid)
                .setAccount(uid)
                .setRole(role)
                .setAutoAccept(true)
                .build(), object : ITuyaDataCallback<MemberBean> {
                // An account already in the home still gets the pet share recorded, the same as a
                // successful add.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    if ("USER_IS_IN_FAMILY_GROUP" == errorCode) {
                        mRepository.sharePetInfo(petInfo.pid, uid, petInfo.homeId, shareLiveData)
                    } else {
                        // No value reaches shareLiveData here, so the activity shows the tip and
                        // stays open.
                        loadState.postValue(State(StateType.TIP, errorMessage.toString()))
                    }
                }

                override fun onSuccess(bean: MemberBean?) {
                    // The repository posts its own result to shareLiveData, which closes the
                    // activity.
                    mRepository.sharePetInfo(petInfo.pid, uid, petInfo.homeId, shareLiveData)
                }
            })
    }

    /**
     * 分享家庭成员
     */
    fun sharePetInfo2(petInfo: PetInfoBean, uid: String) {
        // This uses the positional addMember overload with homeId, country code, nickname, account
        // and autoAccept true; it sends no role, so the member gets whatever role the SDK assigns
        // by default.
        TuyaHomeSdk.getMemberInstance().addMember(
            petInfo.homeId.toLong(), LoginServiceImplWarp.getAuthBean()?.areaCode,
            uid, uid, true,
            object : ITuyaMemberResultCallback {
                override fun onSuccess(bean: MemberBean?) {
                    mRepository.sharePetInfo(petInfo.pid, uid, petInfo.homeId, shareLiveData)
                }

                // Unlike sharePetInfo, every error, including an account already in the home,
                // stops here without recording the share.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    loadState.postValue(State(StateType.TIP, errorMessage.toString()))
                }
            }
        )
    }

}
