package com.tellaza.pet.device.ui.netconfig.select

import androidx.annotation.StringRes
import com.tellaza.pet.device.R

/**
 * One pairing mode of the mode list: its name from device_net_config_modes and its type (the
 * index of its flag in wifiConfigType: 0 AP, 1 one-key, 4 QR code), with a hint for the user.
 */
data class NetConfigMode(val name: String, val type: Int) {
    @StringRes
    val hintStrId: Int = when (type) {
        0 -> R.string.device_net_config_ap_hint
        1 -> R.string.device_net_config_smart_hint
        4 -> R.string.device_net_config_qrcode_hint
        else -> R.string.device_net_config_other_hint
    }
}
