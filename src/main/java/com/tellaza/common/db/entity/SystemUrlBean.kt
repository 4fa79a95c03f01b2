/*
 * Holds service page URLs and a banner list parsed by Gson, and makes them Parcelable so they can
 * be carried in Android Intents or Bundles. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: five strings, then a typed list. The companion CREATOR is what
 * Android calls to rebuild instances from a parcel.
 */
package com.tellaza.common.db.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class SystemUrlBean() : Parcelable {

    @SerializedName("Help")
    var helpUrl: String = ""

    @SerializedName("Service")
    var serviceUrl: String = ""

    @SerializedName("Privacy")
    var privacyUrl: String = ""

    @SerializedName("UserService")
    var userServiceUrl: String = ""

    @SerializedName("Feedback")
    var feedbackUrl: String = ""

    @SerializedName("Banner")
    var advert: MutableList<DeviceAdvertBean> = arrayListOf()

    protected constructor(parcel: Parcel) : this() {
        helpUrl = parcel.readString().toString()
        serviceUrl = parcel.readString().toString()
        privacyUrl = parcel.readString().toString()
        userServiceUrl = parcel.readString().toString()
        feedbackUrl = parcel.readString().toString()
        // createTypedArrayList rebuilds each banner through DeviceAdvertBean.CREATOR, matching the
        // writeTypedList call below.
        advert = parcel.createTypedArrayList(DeviceAdvertBean.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(helpUrl)
        parcel.writeString(serviceUrl)
        parcel.writeString(privacyUrl)
        parcel.writeString(userServiceUrl)
        parcel.writeString(feedbackUrl)
        parcel.writeTypedList(advert)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SystemUrlBean> {
        override fun createFromParcel(parcel: Parcel): SystemUrlBean {
            return SystemUrlBean(parcel)
        }

        override fun newArray(size: Int): Array<SystemUrlBean?> {
            return arrayOfNulls(size)
        }
    }

}
