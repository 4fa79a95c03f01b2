/*
 * Sends a profile edit and publishes the server reply in userInfoLiveData, which the edit screen
 * observes. When a new picture was chosen, it uploads the picture first, passes the upload result
 * into the change request, and delivers the reply on the main thread through BaseObserver with
 * loadState. Otherwise the repository does the whole request.
 */
package com.tellaza.pet.user.ui.info

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.user.UserRepository
import com.tellaza.pet.user.api.UserService

class UserInfoViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    val userInfoLiveData: MutableLiveData<BaseResponse<AuthBean>> = MutableLiveData()

    fun changUserInfo(authBean: AuthBean, changedPic: Boolean) {

        // A true changedPic with a null or empty pic takes the else branch, so the request is sent
        // without an upload.
        if (changedPic && !authBean.pic.isNullOrEmpty()) {
            // The upload result `it` is passed as the last argument of the change request, chained
            // after the upload finishes.
            mRepository.uploadPic(authBean.pic!!).flatMap {
                RetrofitFactory.getInstance().create(UserService::class.java).changeUserInfo(
                    authBean.token,
                    authBean.nickName,
                    authBean.birthday,
                    authBean.sex,
                    it
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(userInfoLiveData, loadState, mRepository))
        } else {
            mRepository.changeUserInfo(
                authBean,
                userInfoLiveData
            )
        }

    }

}
