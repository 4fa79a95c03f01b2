/*
 * Declares the Retrofit endpoints the message module calls, each one a GET whose parameters travel
 * as query strings and whose reply arrives as an RxJava Observable. Every call takes the session
 * token as UserToken, and Retrofit leaves out any query parameter whose value is null. Most
 * replies are wrapped in BaseResponse, while getDeviceList returns AllDeviceBean directly.
 */
package com.tellaza.pet.message.api

import com.tellaza.common.db.entity.AllDeviceBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.message.model.MessageBean
import com.tellaza.pet.message.model.UnReadMessageBeam
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface MessageService {

    /**
     * 获取未读消息数
     */
    @GET("api/v2/message/getunmsgcount")
    fun getUnreadMessageCount(@Query("UserToken") userToken: String?): Observable<BaseResponse<UnReadMessageBeam>>

    /**
     * 读消息
     */
    @GET("api/v2/message/readmsg")
    fun readMessage(@Query("UserToken") userToken: String?, @Query("id") id:Long?): Observable<BaseResponse<String>>

    /**
     * 系统消息
     * msgtype 消息类型:0：系统消息，1：警告消息，2：操作信息
     */
    @GET("api/v2/message/sysmsg")
    fun getSystemMessageList(@Query("UserToken") userToken: String?): Observable<BaseResponse<List<MessageBean>>>

    /**
     * 警报消息
     */
    @GET("api/v2/message/alarmmsg")
    fun getAlarmMessageList(@Query("UserToken") userToken: String?): Observable<BaseResponse<List<MessageBean>>>

    /**
     * 操作消息
     */
    @GET("api/v2/message/opmsg")
    fun getOptMessageList(@Query("UserToken") userToken: String?): Observable<BaseResponse<List<MessageBean>>>

    /**
     * 已读消息
     */
    @GET("api/v2/message/readallmsg")
    fun readAllMessage(@Query("UserToken") userToken: String?, @Query("msgtype") msgType:Int?): Observable<BaseResponse<String>>

    /**
     * 删除消息
     */
    @GET("api/v2/message/delmsg")
    fun deleteMessage(@Query("UserToken") userToken: String?, @Query("id") id:Long?): Observable<BaseResponse<String>>

    /**
     * 删除所有消息
     */
    @GET("api/v2/message/delallmsg")
    fun deleteAllMessage(@Query("UserToken") userToken: String?, @Query("msgtype") msgType:Int?): Observable<BaseResponse<String>>

    /**
     * 设备成员分享
     */
    @GET("api/v2/device/agreeshare")
    fun agreeShareDevice(@Query("UserToken") userToken: String?, @Query("UID")uid:String? , @Query("ToUser")toUser: String?, @Query("Authority") authority:Int?, @Query("Type") type:Int?): Observable<BaseResponse<String>>

    /**
     * 获取宠物信息
     */
    @GET("api/v2/pet/getpetinfo")
    fun getPetInfo(@Query("UserToken") userToken: String?, @Query("PetID") petId:String?): Observable<BaseResponse<PetInfoBean>>

    /**
     * 获取设备列表
     */
    @GET("api/v2/device/DevList")
    fun getDeviceList(@Query("UserToken") userToken: String?): Observable<AllDeviceBean>
}
