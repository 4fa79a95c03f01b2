/*
 * Holds the signed-in user's account data, filled from JSON by Gson and passed between components
 * as a Parcelable or a Serializable. The Parcelable path writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. CREATOR exposes that constructor to
 * Android. sexString turns the numeric sex code into display text.
 */
package com.tellaza.common.db.entity

import android.os.Parcel
import android.os.Parcelable

import com.blankj.utilcode.util.StringUtils
import com.google.gson.annotations.SerializedName
import com.tellaza.common.R

import java.io.Serializable

class AuthBean() : Serializable, Parcelable {

    /**
     * Token
     */
    @SerializedName("UserToken")
    var token: String = ""

    /**
     * username
     */
    @SerializedName("UserName")
    var username: String = ""

    /**
     *Nick
     */
    @SerializedName("NickName")
    var nickName: String = ""

    /**
     *UserID
     */
    @SerializedName("UserID")
    var userId: String = ""

    /**
     * Area code
     */
    @SerializedName("AreaCode")
    var areaCode: String = ""

    /**
     * phone number
     */
    @SerializedName("Phone")
    var phone: String = ""

    /**
     *Email address
     */
    @SerializedName("Email")
    var email: String = ""

    /**
     * Gender 0 Not set, 1 Male, 2 Female
     */
    @SerializedName("Sex")
    var sex = 1

    /**
     *Birthday yyyy-MM-dd
     */
    @SerializedName("Birthday")
    var birthday: String? = null

    /**
     *head image
     */
    @SerializedName("Image")
    var pic: String? = null

    /**
     * 0 gives an empty string and 1 gives the male resource. Every other value, not only 2, gives
     * the female resource.
     */
    val sexString: String
        get() = when (sex) {
            0 -> ""
            1 -> StringUtils.getString(R.string.male)
            else -> StringUtils.getString(R.string.female)
        }

    override fun describeContents(): Int {

        return 0
    }

    /**
     * This order must match the Parcel constructor exactly: birthday is written before sex, which
     * is not the order the fields are declared in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(username)
        dest.writeString(nickName)
        dest.writeString(userId)
        dest.writeString(areaCode)
        dest.writeString(phone)
        dest.writeString(email)
        dest.writeString(birthday)
        dest.writeInt(sex)
        dest.writeString(pic)
    }

    constructor(parcel: Parcel) : this() {
        // toString on a null read yields the text "null", so these non-null fields never end up
        // null.
        token = parcel.readString().toString()
        username = parcel.readString().toString()
        nickName = parcel.readString().toString()
        userId = parcel.readString().toString()
        areaCode = parcel.readString().toString()
        phone = parcel.readString().toString()
        email = parcel.readString().toString()
        birthday = parcel.readString()
        sex = parcel.readInt()
        pic = parcel.readString()

    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthBean> {
            override fun createFromParcel(parcel: Parcel): AuthBean {
                return AuthBean(parcel)
            }

            override fun newArray(size: Int): Array<AuthBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
