/*
 * Holds the state for the account-deletion screen in three LiveData fields, which the activity
 * observes. Code requests and deletion go straight to UserRepository together with the LiveData it
 * should fill. countDown runs a one-minute Rx timer that posts the send button's label on each
 * tick.
 */
package com.tellaza.pet.user.ui.logout

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.user.R
import com.tellaza.pet.user.UserRepository
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LogoutViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    /**
     * 倒计时
     */
    val countDownLiveData = MutableLiveData<BaseResponse<String>>()

    /**
     * 验证码
     */
    val verifyCodeLiveData = MutableLiveData<BaseResponse<*>>()

    /**
     * 注销
     */
    val logoutLiveData = MutableLiveData<BaseResponse<String>>()

    fun countDown() {
        // Emits 1 to 60, the first value at once and then one per second. Each onNext posts 60 -
        // t, so the label counts 59, 58 and so on down to 0, with errorCode 1.
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                countDownLiveData.postValue(
                    BaseResponse(
                        getApplication<Application>().getString(R.string.user_send_verify_code),
                        0
                    )
                )
            }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    // Hands the timer's disposable to the repository through addSubscribe; nothing
                    // in this class disposes it directly.
                    mRepository.addSubscribe(d)
                }

                override fun onNext(t: Long) {
                    countDownLiveData.postValue(
                        BaseResponse(
                            getApplication<Application>().getString(
                                R.string.user_send_verify_code_after,
                                (60 - t).toString()
                            ), 1
                        )
                    )
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    fun getVerifyCode(account: String) {
        mRepository.getVerifyCode(account, verifyCodeLiveData)
    }

    fun logout(verifyCode: String) {
        mRepository.deleteUser(verifyCode, logoutLiveData)
    }
}
