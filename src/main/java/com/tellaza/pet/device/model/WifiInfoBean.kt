/*
 * Holds Wi-Fi credentials and reads the gateway of the current Wi-Fi once, at construction.
 */
package com.tellaza.pet.device.model

import android.annotation.SuppressLint
import com.blankj.utilcode.util.NetworkUtils
import java.io.Serializable

/**
 * This only silences the lint permission check and grants no permission at runtime.
 */
@SuppressLint("MissingPermission")
class WifiInfoBean(
    var ssid: String = "",  // SSID
    var bssid: String? = "",
    var password: String = "", // 密码
) : Serializable {

    //网关
    var gatewayIp: String? = null

    /**
     * Any exception is swallowed, which leaves gatewayIp null.
     */
    init {
        try {
            gatewayIp = NetworkUtils.getGatewayByWifi()
        } catch (e: Exception) {

        }
    }
}
