/*
 * Exposes user LiveData to the UI and forwards each action to the repository, which posts results
 * into these holders. Login, token login, third-party login, profile change and profile fetch all
 * post to userInfoLiveData, so an observer cannot tell which call produced a value. QR bitmaps are
 * built locally on an io thread rather than fetched.
 */
package com.tellaza.pet.user

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.tuya.TuyaHomeManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.utils.QRCodeUtil
import com.tellaza.pet.user.constants.CommonConfig
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserViewModel(application: Application) : BaseViewModel<UserRepository>(application) {
    val urlLiveData = MutableLiveData<BaseResponse<SystemUrlBean>>()
    val userInfoLiveData = MutableLiveData<BaseResponse<AuthBean>>()
    val decodeImgLiveData = MutableLiveData<BaseResponse<Bitmap>>()

    fun changUserInfo(authBean: AuthBean) {
        mRepository.changeUserInfo(authBean, userInfoLiveData)
    }

    fun login(username: String, password: String) {
        mRepository.login(username, password, userInfoLiveData)
    }

    /**
     * Only the QQ and WEIXIN types from CommonConfig are handled; any other loginType makes no
     * request and posts nothing.
     */
    fun thirdLogin(userToken: String, loginType: Int) {
        if (loginType == CommonConfig.QQ) {
            mRepository.qqLogin(userToken, userInfoLiveData)
        } else if (loginType == CommonConfig.WEIXIN) {
            mRepository.wxLogin(userToken, userInfoLiveData)
        }
    }

    /**
     * Encodes url into a bitmap with QRCodeUtil.generate at size 250 off the main thread and posts
     * it with code 0. The error handler is empty, so a failure posts nothing and leaves loadState
     * unchanged.
     */
    fun decodeQRCodePic(url: String) {
        Single.create(SingleOnSubscribe<Bitmap> {
            val bitmap = QRCodeUtil.generate(url, 250)
            it.onSuccess(bitmap)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Bitmap> {
                    override fun onSuccess(t: Bitmap) {
                        decodeImgLiveData.postValue(BaseResponse(t, 0))
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }
    fun getSystemUrl() {
        mRepository.getSystemUrl(urlLiveData)
    }
    fun getUserInfo() {
        mRepository.getUserInfo(userInfoLiveData)
    }

    fun tokenLogin(){
        mRepository.tokenLogin(userInfoLiveData)
    }

    /**
     * Does nothing when no authBean is held; otherwise it passes the bean's username, userId and
     * areaCode to TuyaHomeManager.
     */
    fun tuyaLogin() {
        LoginServiceImplWarp.authBean?.let {
            TuyaHomeManager.loginOrRegister(it.username, it.userId, it.areaCode)
        }
    }
}
