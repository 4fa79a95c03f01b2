package com.tellaza.common.api

import com.tellaza.common.db.entity.AllDeviceBean
import com.tellaza.common.db.entity.AppVersionBean
import com.tellaza.common.db.entity.MessageConfigBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.db.entity.UploadPicBean
import com.tellaza.common.network.BaseResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * System endpoints: web-page links, app version, notification settings and picture upload, plus
 * two device/pet list calls shared with the home screen. All are GET with query parameters except
 * uploadPic, the only multipart POST; its UserToken stays in the (unencrypted) query string.
 */
interface SystemService {

    /**
     * Links of the help, service, privacy, user agreement and feedback pages plus the banners.
     * The token is null before login.
     */
    @GET("api/v2/system/geturl")
    fun getDefaultUrl(@Query("UserToken") token: String?): Observable<BaseResponse<SystemUrlBean>>

    /**
     * The newest app version.
     */
    @GET("api/v2/system/appversion")
    fun updateAppVersion(): Observable<BaseResponse<AppVersionBean>>

    /**
     * The notification settings.
     */
    @GET("api/v2/system/getmsgconfig")
    fun getMessageConfig(@Query("UserToken") token: String?): Observable<BaseResponse<MessageConfigBean>>

    /**
     * Saves the notification settings, each 0 off or 1 on; the reply carries the saved settings.
     */
    @GET("api/v2/system/setmsgconfig")
    fun setMessageConfig(
        @Query("UserToken") token: String?,
        @Query("notification") notification: Int,
        @Query("operation") operation: Int,
        @Query("alarmsound") alarmSound: Int,
        @Query("EmailAlarmMsg") emailAlarmMsg: Int,
        @Query("SMS") sms: Int,
        @Query("telephone") telephone: Int
    ): Observable<BaseResponse<MessageConfigBean>>

    /**
     * Uploads a picture. parts: "file" (file name and bytes), "hash" (MD5 of the file) and
     * "mimeType"; the reply's url serves the picture.
     */
    @Multipart
    @POST("api/v2/system/uploadpic")
    fun uploadPic(
        @Query("UserToken") token: String?,
        @Part parts: List<MultipartBody.Part>
    ): Observable<BaseResponse<UploadPicBean>>

    /**
     * The device list; like DeviceService, the body is a bare AllDeviceBean.
     */
    @GET("api/v2/device/DevList")
    fun getDeviceList(@Query("UserToken") token: String?): Observable<AllDeviceBean>

    /**
     * The user's pets; same path as PetService.getUserPetList.
     */
    @GET("api/v2/pet/getpetlist")
    fun getUserPetList(@Query("UserToken") token: String?): Observable<BaseResponse<List<PetInfoBean>>>
}
