/*
 * Declares the device and pet HTTP calls as a Retrofit interface. Every call is a GET whose
 * arguments travel as query parameters, the user token is always sent as UserToken, and each
 * result arrives as an RxJava Observable, mostly wrapped in BaseResponse.
 */
package com.tellaza.pet.device.api

import com.tellaza.common.db.entity.AllDeviceBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.model.DeviceTypeBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface DeviceService {
    @GET("api/v2/device/DevList")
    fun getDeviceList(
        @Query("UserToken") token: String?
    ): Observable<AllDeviceBean>

    /**
     * PetID and DevType are non-null, so they always appear in the query; Retrofit leaves out any
     * nullable parameter that is passed as null.
     */
    @GET("api/v2/device/bindingdev")
    fun bindDevice(
        @Query("UserToken") token: String?,
        @Query("UID") UID: String?,
        @Query("PetID") PetID: String,
        @Query("DevType") DevType: Int,
        @Query("DevName") DevName: String?,
        @Query("SimNumber") SimNumber: String?,
        @Query("DevPassword") DevPassword: String?,
        @Query("TimeZone") TimeZone: String?,
        @Query("DevID") DevID: String?
    ): Observable<BaseResponse<String>>

    @GET("api/v2/device/unbinding")
    fun unbindingDevice(
        @Query("UserToken") token: String?,
        @Query("UID") UID: String?
    ): Observable<BaseResponse<String>>

    @GET("api/v2/device/devicetypelist")
    fun getDeviceTypeList(
        @Query("UserToken") token: String?
    ): Observable<BaseResponse<List<DeviceTypeBean>>>

    /**
     * RoomSn is a required Int, so every edit sends a room value along with the optional name,
     * SIM, password and Wi-Fi fields.
     */
    @GET("api/v2/device/editdevice")
    fun changeDeviceInfo(
        @Query("UserToken") token: String?,
        @Query("UID") UID: String?,
        @Query("DevName") DevName: String?,
        @Query("SimNumber") SimNumber: String?,
        @Query("DevPassword") DevPassword: String?,
        @Query("RoomSn") RoomSn: Int,
        @Query("WifiSSID") WifiSSID: String?,
        @Query("WifiPassword") WifiPassword: String?
    ): Observable<BaseResponse<String>>

    /**
     * Pet details come back as a PetInfoBean inside BaseResponse.
     */
    @GET("api/v2/pet/getpetinfo")
    fun getPetInfo(
        @Query("UserToken") token: String?,
        @Query("PetID") PetID: String?
    ): Observable<BaseResponse<PetInfoBean>>
}
