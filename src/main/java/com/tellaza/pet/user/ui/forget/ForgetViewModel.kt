/*
 * Holds the state for the password-reset screen, using three LiveData fields to carry repository
 * responses and countdown ticks back to the activity. getVerifyCode and findPassword hand a
 * LiveData to UserRepository, which fills it with the response. findPassword first validates both
 * passwords locally and reports failures as loadState tips instead of calling the repository.
 * countDown is started by the activity after a successful code request and posts its own ticks.
 */
package com.tellaza.pet.user.ui.forget

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.user.R
import com.tellaza.pet.user.UserRepository
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ForgetViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    /**
     * Posted only by countDown, with data holding the text for the send button.
     */
    val countDownLiveData = MutableLiveData<BaseResponse<String>>()

    /**
     * Star-projected because the activity reads only errorCode from it.
     */
    val verifyCodeLiveData = MutableLiveData<BaseResponse<*>>()

    /**
     * Filled by the repository; the activity reacts only to errorCode 0.
     */
    val findPasswordLiveData = MutableLiveData<BaseResponse<String>>()

    // Ticks once a second for 60 seconds; errorCode 1 while counting, 0 once the button may be used again.
    fun countDown() {
        // Emits 1 through 60 with no initial delay, so the label shows 59 at once (60 - 1) and 0
        // (60 - 60) after 59 more seconds.
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs on completion, error or disposal, so the label is reset with
                // errorCode 0 however the countdown ends.
                countDownLiveData.postValue(
                    BaseResponse(
                        getApplication<Application>().getString(R.string.user_send_verify_code), 0
                    )
                )
            }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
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

                override fun onSubscribe(d: Disposable) {
                    // The disposable goes to mRepository.addSubscribe; if it is disposed there,
                    // doFinally still posts the reset label.
                    mRepository.addSubscribe(d)
                }
            })
    }

    fun findPassword(email: String, verifyCode: String, newPassword: String, surePassword: String) {
        // Both passwords must pass checkPasswordLength before equality is checked, so a password
        // that fails the length check gets the length tip even when the two also differ.
        if (CommonUtil.checkPasswordLength(newPassword) && CommonUtil.checkPasswordLength(surePassword)) {
            if (newPassword != surePassword) {
                loadState.postValue(
                    State(
                        StateType.TIP,
                        getApplication<Application>().getString(R.string.user_password_different)
                    )
                )
                // Returning here means no request is sent when the passwords differ.
                return
            }
            // The email parameter receives the trimmed phone field text from the activity; the
            // response is posted into findPasswordLiveData.
            mRepository.findPassword(email, verifyCode, newPassword, findPasswordLiveData)
            return
        }
        loadState.postValue(
            State(
                StateType.TIP,
                getApplication<Application>().getString(R.string.user_password_toast_hint)
            )
        )
    }

    fun getVerifyCode(account: String) {
        // The account is forwarded as given. The response lands in verifyCodeLiveData, whose
        // observer decides whether countDown starts.
        mRepository.getVerifyCode(account, verifyCodeLiveData)
    }
}
