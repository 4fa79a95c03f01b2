package com.tellaza.pet.user.api

import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.user.model.AreaCodeBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Account endpoints. Every call is a GET, so every value, password hashes included, travels in the
 * (encrypted) query string; a null argument drops that query parameter. Passwords are sent as the
 * hash the caller made (UserRepository uses EncryptUtils.encryptMD5ToString), never in plain text.
 */
interface UserService {

    /**
     * Password login. UserName is the account (user name, phone number or e-mail address),
     * Password the hash, MobileID the phone's device id, UmToken the push token (may be null).
     * The app always sends "" for the two reserved values.
     */
    @GET("api/v2/user/login")
    fun login(
        @Query("UserName") username: String?,
        @Query("Password") password: String?,
        @Query("MobileID") mobileId: String?,
        @Query("Brand") brand: String?,
        @Query("Model") model: String?,
        @Query("UmToken") umToken: String?,
        @Query("Reserved1") reserved1: String?,
        @Query("Reserved2") reserved2: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * QQ login (also used to link QQ from the account screen); no user token is sent.
     */
    @GET("api/v2/user/qqlogin")
    fun qqLogin(
        @Query("AccessToken") accessToken: String?,
        @Query("MobileID") mobileId: String?,
        @Query("Brand") brand: String?,
        @Query("Model") model: String?,
        @Query("SystemVersion") systemVersion: String?,
        @Query("UmToken") umToken: String?,
        @Query("Reserved1") reserved1: String?,
        @Query("Reserved2") reserved2: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * WeChat login (also used to link WeChat); no user token is sent.
     */
    @GET("api/v2/user/wxlogin")
    fun wxLogin(
        @Query("Code") code: String?,
        @Query("MobileID") mobileId: String?,
        @Query("Brand") brand: String?,
        @Query("Model") model: String?,
        @Query("SystemVersion") systemVersion: String?,
        @Query("UmToken") umToken: String?,
        @Query("Reserved1") reserved1: String?,
        @Query("Reserved2") reserved2: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * Token login: trades the saved token for the full account data.
     */
    @GET("api/v2/user/tokenlogin")
    fun tokenLogin(
        @Query("UserToken") token: String?,
        @Query("MobileID") mobileId: String?,
        @Query("Brand") brand: String?,
        @Query("Model") model: String?,
        @Query("UmToken") umToken: String?,
        @Query("Reserved1") reserved1: String?,
        @Query("Reserved2") reserved2: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * The signed-in account's data.
     */
    @GET("api/v2/user/getuserinfo")
    fun getUserInfo(@Query("UserToken") token: String?): Observable<BaseResponse<AuthBean>>

    /**
     * Edits the profile. Sex: 0 not set, 1 male, 2 female; Birthday: yyyy-MM-dd; Image: the url
     * SystemService.uploadPic returned.
     */
    @GET("api/v2/user/edituser")
    fun changeUserInfo(
        @Query("UserToken") token: String?,
        @Query("NickName") nickName: String?,
        @Query("Birthday") birthday: String?,
        @Query("Sex") sex: Int?,
        @Query("Image") image: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * Changes the password (both as hashes); the reply is the full account data with a valid
     * token, which the caller saves.
     */
    @GET("api/v2/user/changepwd")
    fun changePassword(
        @Query("UserToken") token: String?,
        @Query("OldPassword") oldPassword: String?,
        @Query("NewPassword") newPassword: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * Resets a forgotten password with a verify code sent to the account.
     */
    @GET("api/v2/user/forgetpwd")
    fun forgetPassword(
        @Query("UserName") account: String?,
        @Query("Password") password: String?,
        @Query("VerifyCode") verifyCode: String?
    ): Observable<BaseResponse<String>>

    /**
     * Registers an account with the verify code sent to it.
     */
    @GET("api/v2/user/register")
    fun register(
        @Query("UserName") username: String?,
        @Query("Password") password: String?,
        @Query("AreaCode") areaCode: String?,
        @Query("VerifyCode") verifyCode: String?
    ): Observable<BaseResponse<String>>

    /**
     * Whether an account is taken: ret 1 registered; ret 0 (or 2) free. UserRepository turns
     * both non-zero codes back into data.
     */
    @GET("api/v2/user/checkregister")
    fun checkRegister(@Query("UserName") account: String?): Observable<BaseResponse<String>>

    /**
     * Sends a verify code to the account. UserRepository always passes a null token, so only the
     * account decides where the code goes.
     */
    @GET("api/v2/user/getverifycode")
    fun getVerifyCode(
        @Query("UserToken") token: String?,
        @Query("UserName") account: String?
    ): Observable<BaseResponse<String>>

    /**
     * Deletes the signed-in account; needs a verify code sent to one of its accounts.
     */
    @GET("api/v2/user/deluser")
    fun deleteUser(
        @Query("UserToken") token: String?,
        @Query("VerifyCode") verifyCode: String?
    ): Observable<BaseResponse<String>>

    /**
     * Binds a phone number (verify code sent to that number).
     */
    @GET("api/v2/user/bindphone")
    fun bindPhone(
        @Query("UserToken") token: String?,
        @Query("Phone") phone: String?,
        @Query("AreaCode") areaCode: String?,
        @Query("VerifyCode") verifyCode: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * Binds an e-mail address (verify code sent to that address).
     */
    @GET("api/v2/user/bindemail")
    fun bindEmail(
        @Query("UserToken") token: String?,
        @Query("Email") email: String?,
        @Query("VerifyCode") verifyCode: String?
    ): Observable<BaseResponse<AuthBean>>

    /**
     * Country calling codes for the area code selector.
     */
    @GET("api/v2/user/areacode")
    fun areaCodeList(): Observable<BaseResponse<List<AreaCodeBean>>>
}
