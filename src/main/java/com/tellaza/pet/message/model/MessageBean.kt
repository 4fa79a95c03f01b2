/*
 * Holds one server message as parsed by Gson, with SerializedName mapping the server's JSON keys
 * onto these fields. It is Serializable so it can be placed in an Intent or Bundle. As an
 * ISuspensionInterface it tells the index list which floating header it sits under, chosen from
 * its read flag. The companion constants give the category codes used for list requests and the
 * opentype codes naming what a tap on the message opens.
 */
package com.tellaza.pet.message.model

import com.blankj.utilcode.util.StringUtils
import com.google.gson.annotations.SerializedName
import com.mcxtzhang.indexlib.suspension.ISuspensionInterface
import com.tellaza.pet.message.R
import java.io.Serializable

/**
 * Program：MessageBean
 * Description：
 * 消息列表查询
 */
class MessageBean : Serializable, ISuspensionInterface {

    companion object {
        const val MESSAGE_TYPE_SYSTEM = 0
        const val MESSAGE_TYPE_ALARM = 1
        const val MESSAGE_TYPE_OPERATION = 2

        const val OPEN_TYPE_NONE = 0
        const val OPEN_TYPE_WEB = 1 //浏览器
        const val OPEN_TYPE_DEVICE = 2
        const val OPEN_TYPE_DEVICE_SET = 3
        const val OPEN_TYPE_DEVICE_MEMBER = 4 //设备成员
        const val OPEN_TYPE_DEVICE_VIDEO = 5 //设备视频
        const val OPEN_TYPE_DEVICE_SHARE = 6 //分享设备信息
        const val OPEN_TYPE_REFRESH_DEVICE_LIST = 7 //删除设备，更新状态
    }

    /**
     * Carries extra data for actions such as device sharing; it must be Serializable too, since it
     * is reachable from a Serializable MessageBean.
     */
    class Parameter : Serializable {

        @SerializedName("UID")
        var uid: String? = ""

        @SerializedName("ToUser")
        var toUser: String? = ""

        @SerializedName("Authority")
        var authority = 0

        @SerializedName("url")
        var url = ""
    }

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("timeStamp")
    var timeStamp = 0L

    @SerializedName("timestr")
    var timeStr: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("uread")
    var unRead = 0

    @SerializedName("sound")
    var sound = 0

    @SerializedName("dialog")
    var dialog = 0

    @SerializedName("opentype")
    var openType = 0

    @SerializedName("parameter")
    var parameter: Parameter? = null

    override fun getSuspensionTag(): String {
        // An unRead of 0 gives the new-message header and any other value the history header;
        // MessageViewModel.readMessage sets it to 1.
        return StringUtils.getString(if (unRead == 0) R.string.message_list_new else R.string.message_list_history)
    }

    val isShowDialog: Boolean
        get() = dialog > 0

    /**
     * Every item reports a header, so grouping depends only on the tag.
     */
    override fun isShowSuspension(): Boolean = true
}
