/*
 * Carries app version data parsed by Gson: version, info text, url, a google field and an execute
 * flag. Any of these may stay null.
 */
package com.tellaza.common.db.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppVersionBean : Serializable {

    @SerializedName("version")
    var version: String? = null

    @SerializedName("info")
    var info: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("google")
    var google: String? = null

    @SerializedName("execute")
    var execute: Int? = null
}
