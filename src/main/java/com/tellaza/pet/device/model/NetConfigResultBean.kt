/*
 * Carries a network-setup result made of a command code, ids and a message. The secondary
 * constructors default cmd to 200 or leave missing ids as empty strings.
 */
package com.tellaza.pet.device.model

import com.google.gson.annotations.SerializedName

class NetConfigResultBean(
    @field:SerializedName("Cmd")
    var cmd: Int,
    @field:SerializedName("UUID")
    var uid: String? = "",
    var devId: String? = "",
    @field:SerializedName("msg")
    var message: String?
) {
    constructor(uid: String?, devId: String?, message: String?) : this(200, uid, devId, message)

    constructor(uid: String?, message: String?) : this(200, uid, "", message)

    constructor(cmd: Int, message: String?) : this(cmd, "", "", message)
}
