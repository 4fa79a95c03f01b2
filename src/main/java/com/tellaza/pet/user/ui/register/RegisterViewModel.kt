/*
 * Handles the registration screen's requests. The verification code, account check and register
 * methods each pass their arguments to UserRepository along with the matching LiveData field, so
 * screens read results by observing those fields rather than from return values. getSystemUrl
 * first tries a SystemUrlBean cached in MMKV and only asks the repository when there is none or
 * its userServiceUrl is empty. countDown runs a 60-tick RxJava timer, and its Disposable is kept
 * so cancelCountDown can stop it.
 */
package com.tellaza.pet.user.ui.register

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.user.R
import com.tellaza.pet.user.UserRepository
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RegisterViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    /**
     * 获取系统配置地址 返回 LiveData
     */
    val urlLiveData: MutableLiveData<BaseResponse<SystemUrlBean>> = MutableLiveData()

    /**
     * 60秒倒计时 返回LiveData
     */
    val countDownLiveData: MutableLiveData<BaseResponse<String>> = MutableLiveData()

    /**
     * 获取验证码 返回LiveData
     */
    val verifyCodeLiveData: MutableLiveData<BaseResponse<*>> = MutableLiveData()

    /**
     * 进行注册 返回LiveData
     */
    val registerLiveData: MutableLiveData<BaseResponse<Pair<String, String>>> = MutableLiveData()

    /**
     * 检查账号是否注册
     */
    val checkRegisterLiveData: MutableLiveData<BaseResponse<String>> = MutableLiveData()


    /**
     * Set in countDown's onSubscribe and also registered with the repository through addSubscribe;
     * each new countDown overwrites it, so cancelCountDown only disposes the most recent timer.
     */
    var mCountDownDisposable: Disposable? = null

    /**
     * 获取系统配置地址
     */
    fun getSystemUrl() {
        // A cached bean with a non-empty userServiceUrl skips the network call and is posted
        // directly with code 0.
        val systemUrlBean = MMKV.defaultMMKV().decodeParcelable("SYSTEM_URL", SystemUrlBean::class.java)
        if(null == systemUrlBean || systemUrlBean.userServiceUrl.isEmpty()){
            mRepository.getSystemUrl(urlLiveData)
        }else{
            urlLiveData.postValue(BaseResponse(systemUrlBean,0))
        }
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(email: String) {
        mRepository.getVerifyCode(email, verifyCodeLiveData)
    }

    /**
     * 检查账号是否注册
     */
    fun checkRegister(email: String) {
        mRepository.checkRegister(email, checkRegisterLiveData)
    }

    /**
     * 进行注册
     */
    fun register(email: String, country: String, code: String, password: String) {
        mRepository.register(email, country, code, password, registerLiveData)
    }

    fun countDown() {
        // intervalRange(1, 60, 0, 1s) emits 1..60, the first at once and then one per second;
        // onNext shows 60 - t, so t = 1 gives "59" and t = 60 gives "0".
        Observable.intervalRange(1, 60, 0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            //回到主线程处理结果
            .observeOn(AndroidSchedulers.mainThread())
            //延后回调
            .doFinally {
                // doFinally runs after completion, after an error or on disposal, so
                // cancelCountDown also restores the send-code text; the reset carries code 0 while
                // ticks carry code 1.
                countDownLiveData.postValue(
                    BaseResponse(getApplication<Application>().getString(R.string.user_send_verify_code),0)
                )
            }
            .subscribe(object : Observer<Long> {

                override fun onSubscribe(d: Disposable) {
                    mCountDownDisposable = d
                    mRepository.addSubscribe(d)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

                override fun onNext(t: Long) {
                    countDownLiveData.postValue(
                        BaseResponse(
                            getApplication<Application>().getString(R.string.user_send_verify_code_after, (60 - t).toString()),
                            1
                        )
                    )
                }
            })
    }


    /**
     * 取消倒计时
     */
    fun cancelCountDown() {
        // Does nothing if countDown has not subscribed yet; disposing also fires the doFinally
        // reset above.
        mCountDownDisposable?.dispose()
    }
}
