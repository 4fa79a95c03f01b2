/*
 * Sends a third-party openid to the repository's QQ or WeChat login, which fills userInfoLiveData
 * for the binding screen.
 */
package com.tellaza.pet.user.ui.management

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.user.UserRepository
import com.tellaza.pet.user.constants.CommonConfig

class UserManagementViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    val userInfoLiveData = MutableLiveData<BaseResponse<AuthBean>>()

    fun thirdLogin(userToken: String, platform: Int) {
        // A platform value other than CommonConfig.QQ or CommonConfig.WEIXIN makes no call and
        // leaves the LiveData unchanged.
        if (platform == CommonConfig.QQ) {
            mRepository.qqLogin(userToken, userInfoLiveData)
        } else if (platform == CommonConfig.WEIXIN) {
            mRepository.wxLogin(userToken, userInfoLiveData)
        }
    }
}
