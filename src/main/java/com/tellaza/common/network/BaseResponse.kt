package com.tellaza.common.network

import com.google.gson.annotations.SerializedName

/**
 * The server's envelope: errorCode 0 is success, 1000 a bad or expired token, anything else an
 * error described by errorMessage.
 */
class BaseResponse<T>(
    @SerializedName("data") var data: T,
    @SerializedName("ret") var errorCode: Int,
    @SerializedName("msg") var errorMessage: String = ""
)
