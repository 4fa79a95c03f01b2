/*
 * Holds a Cmd, Topic, Timer and Packet message that Gson serializes under those capitalized keys.
 */
package com.tellaza.pet.device.model

import com.google.gson.annotations.SerializedName

class AddFeederBean(
    @SerializedName("Cmd") var cmd: Int,
    @SerializedName("Topic") var topic: String,
    @SerializedName("Timer") var timer: Int,
    @SerializedName("Packet") var packet: Int,
)
