/*
 * Exposes the LiveData the bind screen observes and forwards verify-code and bind requests to
 * UserRepository, which receives verifyCodeLiveData or bindLiveData to post responses into.
 * countDown runs a one-second Rx timer and posts button labels into countDown, where errorCode
 * marks whether the code button may be pressed.
 */
package com.tellaza.pet.user.ui.bind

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

class BindViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    val countDown = MutableLiveData<BaseResponse<String>>()
    val verifyCodeLiveData = MutableLiveData<BaseResponse<*>>()
    val bindLiveData = MutableLiveData<BaseResponse<*>>()

    fun getVerifyCode(email: String) {
        mRepository.getVerifyCode(email, verifyCodeLiveData)
    }

    /**
     * Arguments arrive with the area code first, but the repository call takes the phone first, so
     * the order is swapped here.
     */
    fun bindPhone(areaCode: String, phone: String, code: String) {
        mRepository.bindPhone(phone, areaCode, code, bindLiveData)
    }

    fun bindEmail(email: String, code: String) {
        mRepository.bindEmail(email, code, bindLiveData)
    }

    fun countDown() {
        val limitTime = 60L

        // Emits 1 through 60, the first at once and then one per second. onNext shows limitTime
        // minus t, so the label reads 59, 58 and so on down to 0. doFinally runs on completion,
        // error or disposal and posts errorCode 0 with the plain send label.
        Observable.intervalRange(1, limitTime, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    countDown.postValue(BaseResponse(getApplication<Application>().getString(R.string.user_send_verify_code), errorCode = 0))
                }.subscribe(object : Observer<Long> {

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onNext(t: Long) {
                        countDown.postValue(BaseResponse(getApplication<Application>().getString(R.string.user_send_verify_code_after, (limitTime - t).toString()), errorCode = 1))
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRepository.addSubscribe(d)
                    }
                })
    }
}
