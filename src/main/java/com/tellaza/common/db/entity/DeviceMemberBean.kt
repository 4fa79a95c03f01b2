/*
 * Holds one device member that Gson decodes from JSON, and maps its integer authority level to a
 * localized role label; isAuthority is true only for authority 1 (master).
 */
package com.tellaza.common.db.entity

import com.blankj.utilcode.util.StringUtils
import com.google.gson.annotations.SerializedName
import com.tellaza.common.R

class DeviceMemberBean {

    @SerializedName("UserName")
    var username: String? = null

    @SerializedName("NickName")
    var nickName: String? = null

    @SerializedName("Images")
    var avater: String? = null//头像地址

    @SerializedName("Authority")
    var authority: Int = 0//权限：0，操作员；1，主成员；2，管理员

    var tuyaMemberId: Long? = null

    fun isAuthority(): Boolean {
        return authority == AUTHORITY_MASTER
    }

    /**
     * Starts from the operator label, so 0 and any unmatched value, such as 5, fall back to it; 1
     * gives master and 2 gives administrator.
     */
    fun getAuthString(): String {
        var resId = R.string.operator
        when (authority) {
            AUTHORITY_MASTER -> {
                resId = R.string.master
            }

            AUTHORITY_ADMINISTRATOR -> {
                resId = R.string.administrator
            }
        }
        return StringUtils.getString(resId)
    }

    companion object {
        const val AUTHORITY_OPERATOR = 0 //操作员
        const val AUTHORITY_MASTER = 1 //主
        const val AUTHORITY_ADMINISTRATOR = 2 //管理
    }
}
