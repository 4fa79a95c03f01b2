/*
 * Holds the unread totals returned by getunmsgcount, one per message category plus the server's
 * total; the total is taken as sent, not summed here.
 */
package com.tellaza.pet.message.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Program：UnReadMessageBeam
 * Description：未读消息
 */
class UnReadMessageBeam : Serializable {

    /**
     * total : 98
     * sysmsg : 0
     * alarmsg : 20
     * opmsg : 10
     */

    @SerializedName("total")
    var totalMsgCount: Int = 0

    @SerializedName("sysmsg")
    var systemMsgCount: Int = 0

    @SerializedName("alarmsg")
    var alarmMsgCount: Int = 0

    @SerializedName("opmsg")
    var optMsgCount: Int = 0
}
