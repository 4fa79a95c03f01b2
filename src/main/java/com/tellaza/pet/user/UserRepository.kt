/*
 * Wraps the account and system network calls behind one repository that a view model drives. Each
 * method builds a service from RetrofitFactory and runs the request on the io scheduler. The
 * result is delivered on the main thread to a BaseObserver, which gets the caller's LiveData, the
 * shared loadState and this repository. Calls that need a session read LoginServiceImplWarp.token
 * at call time, so that token must be set before they are made. A few methods reshape results:
 * checkRegister turns two error results into values, setMessageConfig and register replace the
 * server body, and uploadPic hands its Observable back to the caller.
 */
package com.tellaza.pet.user

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.AppVersionBean
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.db.entity.MessageConfigBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.db.entity.UploadPicBean
import com.tellaza.common.exception.HttpResultException
import com.tellaza.common.mvvm.observer.BaseListObserver
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.FileUtils
import com.tellaza.common.utils.SystemUtils
import com.tellaza.pet.user.api.UserService
import com.tellaza.pet.user.model.AreaCodeBean
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * loadState is the single state LiveData that every request in this class reports to, while each
 * call brings its own LiveData for the result.
 */
@SuppressLint("MissingPermission")
class UserRepository(private val loadState: MutableLiveData<State>) : BaseRepository() {
    /**
     * Keeps only the url field of the upload response's data. It holds no state, so one instance
     * serves every upload.
     */
    private object UploadPicMapper : Function<BaseResponse<UploadPicBean>, String> {
        override fun apply(it: BaseResponse<UploadPicBean>): String {
            return it.data.url
        }
    }


    /**
     * Both passwords are MD5-hashed with EncryptUtils before sending, as in login, findPassword
     * and register, so the same plaintext gives the same hex string in all four calls.
     */
    fun changePassword(oldPassword: String, newPassword: String, liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .changePassword(LoginServiceImplWarp.token, EncryptUtils.encryptMD5ToString(oldPassword), EncryptUtils.encryptMD5ToString(newPassword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Sends the token carried inside userInfo rather than LoginServiceImplWarp.token, so the bean
     * passed in must hold a current token.
     */
    fun changeUserInfo(userInfo: AuthBean, liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .changeUserInfo(userInfo.token, userInfo.nickName, userInfo.birthday, userInfo.sex, userInfo.pic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Two error results from the server are treated as answers rather than failures, so the caller
     * reads them from liveData.
     */
    fun checkRegister(account: String, liveData: MutableLiveData<BaseResponse<String>>) {
        RetrofitFactory.instance
            .create(UserService::class.java)
            .checkRegister(account)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<String>>(liveData, loadState, this@UserRepository) {
                // For an HttpResultException with result 1 or 2, loadState is set to SUCCESS and
                // the exception message is posted as data. The code is 1 for result 1 and 0 for
                // result 2, so result 2 with message m posts BaseResponse(m, 0). Any other result
                // or exception type falls back to the base handling.
                override fun onError(e: Throwable) {
                    if (e is HttpResultException) {
                        when (e.result) {
                            1 -> {
                                loadState.postValue(State(StateType.SUCCESS))
                                liveData.postValue(BaseResponse(e.message.toString(), 1))
                            }

                            2 -> {
                                loadState.postValue(State(StateType.SUCCESS))
                                liveData.postValue(BaseResponse(e.message.toString(), 0))
                            }

                            else -> super.onError(e)
                        }
                    } else {
                        super.onError(e)
                    }
                }
            })
    }


    /**
     * Sends the verify code along with the session token, and the outcome reaches liveData through
     * the standard observer.
     */
    fun deleteUser(verifyCode: String, liveData: MutableLiveData<BaseResponse<String>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .deleteUser(LoginServiceImplWarp.token, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Only the password is hashed; email and verifyCode go as given, and no session token is sent.
     */
    fun findPassword(email: String, verifyCode: String, password: String, liveData: MutableLiveData<BaseResponse<String>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .forgetPassword(email, EncryptUtils.encryptMD5ToString(password), verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Uses BaseListObserver because the target LiveData holds a plain List rather than a
     * BaseResponse; it is the only call here that does.
     */
    fun getAreaCodeList(liveData: MutableLiveData<List<AreaCodeBean>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .areaCodeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseListObserver(liveData, loadState, this))
    }

    fun  getMessageConfig(liveData: MutableLiveData<BaseResponse<MessageConfigBean>>) {
        RetrofitFactory.instance
            .create(SystemService::class.java)
            .getMessageConfig(LoginServiceImplWarp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * The six flags are sent as given and, on success, echoed back locally instead of read from
     * the reply.
     */
    fun setMessageConfig(
        allow: Int,
        opt: Int,
        sound: Int,
        email: Int,
        sms: Int,
        telephone: Int,
        liveData: MutableLiveData<BaseResponse<MessageConfigBean>>
    ) {
        RetrofitFactory.instance
            .create(SystemService::class.java)
            .setMessageConfig(
                LoginServiceImplWarp.token,
                allow,
                opt,
                sound,
                email,
                sms,
                telephone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The server body is dropped and the posted value is rebuilt from the six
                // arguments with code 0, so liveData shows what was sent. This map follows
                // observeOn, so it runs on the main thread.
                BaseResponse(
                    MessageConfigBean(
                        allow,
                        opt,
                        sound,
                        email,
                        sms,
                        telephone
                    ), 0) }
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    fun getSystemUrl(liveData: MutableLiveData<BaseResponse<SystemUrlBean>>) {
        RetrofitFactory.instance
            .create(SystemService::class.java)
            .getDefaultUrl(LoginServiceImplWarp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<SystemUrlBean>>(liveData, loadState, this@UserRepository)  {
                // The base observer handles the response first. The data is then stored in the
                // default MMKV under SYSTEM_URL, so it stays available after the app restarts.
                override fun onNext(response: BaseResponse<SystemUrlBean>) {
                    super.onNext(response)
                    //保存系统默认url地址
                    MMKV.defaultMMKV().encode("SYSTEM_URL",response.data)
                }
            })
    }

    /**
     * Passes false as a fourth BaseObserver argument, as tokenLogin, bindPhone and bindEmail do;
     * every other call uses the three-argument form.
     */
    fun getUserInfo(liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .getUserInfo(LoginServiceImplWarp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this, false))
    }

    /**
     * The first service argument is sent as null, and only account is supplied.
     */
    fun getVerifyCode(account: String, liveData: MutableLiveData<BaseResponse<*>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .getVerifyCode(null, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * The password is MD5-hashed and sent with the device id, brand and model and the string
     * stored under the MMKV key read below, which is null if nothing was stored. Unlike qqLogin
     * and wxLogin, no system version is sent.
     */
    fun login(account: String?, password: String?, liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        val token= MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN")
        RetrofitFactory.instance
                .create(UserService::class.java)
                .login(account, EncryptUtils.encryptMD5ToString(password), DeviceUtils.getUniqueDeviceId(), SystemUtils.getDeviceBrand(), SystemUtils.getSystemModel(),
                    token, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Sends qqToken with the same device fields as login plus the system version, and the last two
     * arguments are empty strings.
     */
    fun qqLogin(qqToken: String?, liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        val token = MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN")
        RetrofitFactory.instance
                .create(UserService::class.java)
                .qqLogin(qqToken, DeviceUtils.getUniqueDeviceId(), SystemUtils.getDeviceBrand(), SystemUtils.getSystemModel(),
                    SystemUtils.getSystemVersion(), token, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Only the password is hashed before sending; username, areaCode and verifyCode go as given.
     */
    fun register(username: String, areaCode: String, verifyCode: String, password: String, liveData: MutableLiveData<BaseResponse<Pair<String, String>>>) {
        RetrofitFactory.instance
            .create(UserService::class.java)
            .register(username, EncryptUtils.encryptMD5ToString(password), areaCode, verifyCode)
            .subscribeOn(Schedulers.io())
            .map(object : Function<BaseResponse<String>, BaseResponse<Pair<String, String>>> {
                // On success the server body is discarded and replaced by the username and the
                // plaintext password with code 0. For example, register("a", "86", "1234", "pw")
                // posts Pair("a", "pw"). This map runs on the io thread because it comes before
                // observeOn.
                override fun apply(it: BaseResponse<String>): BaseResponse<Pair<String, String>> {
                    return BaseResponse(Pair(username, password), 0)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * Same request shape as qqLogin, with wxToken in place of qqToken.
     */
    fun wxLogin(wxToken: String?, liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        val token = MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN")
        RetrofitFactory.instance
                .create(UserService::class.java)
                .wxLogin(wxToken, DeviceUtils.getUniqueDeviceId(), SystemUtils.getDeviceBrand(), SystemUtils.getSystemModel(),
                    SystemUtils.getSystemVersion(), token, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Logs in with the stored session token instead of credentials and sends the same device
     * fields as login.
     */
    fun tokenLogin(liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        val token = MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN")
        RetrofitFactory.instance
                .create(UserService::class.java)
                .tokenLogin(LoginServiceImplWarp.token, DeviceUtils.getUniqueDeviceId(), SystemUtils.getDeviceBrand(), SystemUtils.getSystemModel(),
                    token, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this, false))
    }

    /**
     * Requires the session token, and the nullable parameters are passed through unchanged.
     */
    fun bindPhone(phone: String?, areaCode: String?, code: String?, liveData: MutableLiveData<BaseResponse<*>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .bindPhone(LoginServiceImplWarp.token, phone, areaCode, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this, false))
    }

    /**
     * Like bindPhone, it sends the session token and passes email and code through unchanged.
     */
    fun bindEmail(email: String?, code: String?, liveData: MutableLiveData<BaseResponse<*>>) {
        RetrofitFactory.instance
                .create(UserService::class.java)
                .bindEmail(LoginServiceImplWarp.token, email, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this, false))
    }

    /**
     * 获取app版本升级
     * @param liveData MutableLiveData<BaseResponse<AppVersionBean>>
     */
    fun updateAppVersion(liveData: MutableLiveData<BaseResponse<AppVersionBean>>) {
        // No session token is sent, unlike the other SystemService calls in this class.
        RetrofitFactory.instance
            .create(SystemService::class.java)
            .updateAppVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Reading and hashing the file happen right away on the calling thread, but the request itself
     * starts only when the returned Observable is subscribed.
     */
    fun uploadPic(path:String):Observable<String>{
        val file=File(path)
        val mimeType=FileUtils.getMimeType(path)
        // The MD5 of the file contents goes with the upload as the hash field.
        val md5=FileUtils.getFileMD5ToString(file)
        val multipartBodyBuilder=MultipartBody.Builder().setType(MultipartBody.FORM)
        val requestBody=RequestBody.create(MediaType.parse(mimeType),file)
        multipartBodyBuilder.addFormDataPart("file",file.name,requestBody)
        multipartBodyBuilder.addFormDataPart("hash",md5)
        multipartBodyBuilder.addFormDataPart("mimeType",mimeType)
        // The service takes a list of parts, so the built body serves only to assemble the three
        // parts: file, hash and mimeType.
        val parts: List<MultipartBody.Part> = multipartBodyBuilder.build().parts()
        // The mapper runs on the io thread, before the switch to main. No loadState or LiveData is
        // touched here, so the subscriber must handle errors itself.
        return RetrofitFactory.instance
            .create(SystemService::class.java)
            .uploadPic(LoginServiceImplWarp.token,parts)
            .subscribeOn(Schedulers.io())
            .map(UploadPicMapper)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
