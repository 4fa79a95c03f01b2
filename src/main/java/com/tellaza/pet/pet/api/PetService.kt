package com.tellaza.pet.pet.api

import com.tellaza.common.db.entity.DeviceMemberBean
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.BaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Pet endpoints. Every call is a GET, so all fields, including the token and the image value,
 * travel in the query string. A null argument drops that query parameter.
 */
interface PetService {

    /**
     * 绑定宠物
     * UserToken	令牌
     * homeId	家庭组ID
     * Type	宠物类型
     * Name	宠物名称
     * Sex	宠物性别
     * Birthday	宠物生日
     * Weight	宠物体重
     * Var	宠物变种
     * Foods	宠物主食
     * Color	宠物毛色
     * Image	宠物图片
     */
    @GET("api/v2/pet/binding")
    fun bindPet(
        @Query("UserToken") UserToken: String?,
        @Query("homeId") homeId: String?,
        @Query("Type") type: Int?,
        @Query("Name") name: String?,
        @Query("Sex") sex: Int?,
        @Query("Birthday") birthday: String?,
        @Query("Weight") weight: String?,
        @Query("Var") Var: String?,
        @Query("Foods") Foods: String?,
        @Query("Color") color: String?,
        @Query("Image") image: String?
    ): Observable<BaseResponse<String>>

    /**
     * 取消分享
     * UserToken	令牌
     * PetID	宠物id
     * ToUser	取消分享的用户
     */
    @GET("api/v2/pet/delshare")
    fun cancelSharePet(
        @Query("UserToken") UserToken: String?,
        @Query("PetID") PetID: String?,
        @Query("ToUser") ToUser: String?
    ): Observable<BaseResponse<String>>

    /**
     * 更改宠物信息
     * UserToken	令牌
     * PetID	宠物ID
     * Type	宠物种类
     * Name	宠物名称
     * Sex	宠物性别
     * Birthday	生日
     * Weight	体重
     * Var	变种
     * Foods	主食
     * Color	毛色
     * Image	宠物图片
     */
    @GET("api/v2/pet/editpet")
    fun changePet(
        @Query("UserToken") UserToken: String?,
        @Query("PetID") PetID: String?,
        @Query("Type") type: Int?,
        @Query("Name") name: String?,
        @Query("Sex") sex: Int?,
        @Query("Birthday") birthday: String?,
        @Query("Weight") weight: String?,
        @Query("Var") Var: String?,
        @Query("Foods") Foods: String?,
        @Query("Color") color: String?,
        @Query("Image") image: String?
    ): Observable<BaseResponse<String>>

    /**
     * 删除宠物
     * UserToken	令牌
     * PetID	宠物ID
     */
    @GET("api/v2/pet/delpet")
    fun deletePet(
        @Query("UserToken") UserToken: String?,
        @Query("PetID") PetID: String?
    ): Observable<BaseResponse<String>>

    /**
     * 获取宠物品牌列表
     */
    @GET("api/v2/pet/getfoods")
    fun getFoodBreedList(@Query("Type") type: Int): Observable<BaseResponse<List<PetFoodBrandBean>>>

    /**
     * 获取宠物品种列表
     */
    @GET("api/v2/pet/getbreeds")
    fun getPetBreedList(@Query("Type") type: Int): Observable<BaseResponse<List<PetBreedBean>>>

    /**
     * 获取宠物分享列表
     */
    @GET("api/v2/pet/getpetmember")
    fun getPetMemberList(
        @Query("UserToken") UserToken: String?,
        @Query("PetId") PetId: String?
    ): Observable<BaseResponse<List<DeviceMemberBean>>>

    /**
     * 获取用户宠物列表
     * UserToken
     */
    @GET("api/v2/pet/getpetlist")
    fun getUserPetList(@Query("UserToken") UserToken: String?): Observable<BaseResponse<List<PetInfoBean>>>

    /**
     * 分享宠物
     * UserToken	令牌
     * PetID	宠物id
     * ToUser	目标用户
     * homeId	分享的设备家庭组
     */
    @GET("api/v2/pet/share")
    fun sharePet(
        @Query("UserToken") UserToken: String?,
        @Query("PetID") PetID: String?,
        @Query("ToUser") ToUser: String?,
        @Query("homeId") homeId: String?
    ): Observable<BaseResponse<Any>>
}
