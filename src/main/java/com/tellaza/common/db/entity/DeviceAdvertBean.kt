/*
 * Describes one device advertisement banner parsed by Gson, with an open type, an image, a target
 * url and popup text. It is Parcelable: writeToParcel and the Parcel constructor must handle the
 * four fields in the same order. The companion object serves as the CREATOR.
 */
package com.tellaza.common.db.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * device advertisement
 */
class DeviceAdvertBean() : Parcelable{

    /**
     * open_type 1：pop-up page，2：jump real app page
     */
    @SerializedName("open_type")
    var type: Int = 1

    /**
     * image URL
     */
    @SerializedName("image")
    var image = ""

    /**
     * URL of the web page to be opened
     */
    @SerializedName("url")
    var url = ""

    /**
     * popup content
     */
    @SerializedName("text")
    var text = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(image)
        dest.writeString(url)
        dest.writeString(text)
    }

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // A null string read back becomes the text "null" through toString.
        image = parcel.readString().toString()
        url = parcel.readString().toString()
        text = parcel.readString().toString()
    }

    /**
     * Naming the companion object CREATOR gives Android the static creator it looks up.
     */
    companion object CREATOR : Parcelable.Creator<DeviceAdvertBean> {
        override fun createFromParcel(parcel: Parcel): DeviceAdvertBean {
            return DeviceAdvertBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceAdvertBean?> {
            return arrayOfNulls(size)
        }
    }


}
