/*
 * Keeps the state of one device network-configuration flow in shared mutable fields on a
 * singleton. It routes to the screen for the chosen mode, posts the outcome on the event bus, and
 * resets every field when the flow ends. Fields should be set before gotoNetConfig and cleared
 * with netConfigFinish so a later flow starts from the defaults.
 */
package com.tellaza.pet.device.utils

import app.event.LiveEventBus
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.model.NetConfigResultBean
import com.tellaza.pet.device.model.WifiInfoBean

object NetConfigInfoTool {
    var deviceTypeBean: DeviceTypeBean? = null
    var wifiInfoBean: WifiInfoBean? = null
    /**
     * -1 matches no branch in gotoNetConfig, so nothing opens until a mode is set.
     */
    var netConfigType: Int = -1
    var isBindDevice: Boolean = true

    var isTuYaDevice = false

    var petInfoBean: PetInfoBean? = null


    fun gotoNetConfig() {
        when (netConfigType) {
            0 -> {
                //AP模式
                ARouter.getInstance().build("/device/NetConfigAp").navigation()
            }
            1 -> {
                //一键配网
                ARouter.getInstance().build("/device/NetConfigWifiSmart").navigation()

            }
            4 -> {
                // This reads the flag from deviceTypeBean, not from the isTuYaDevice field, so a
                // null type or a false flag opens nothing.
                if (deviceTypeBean?.isTuYaDevice == true) {
                    ARouter.getInstance().build("/device/NetConfigQRCode").navigation()
                }
            }
        }
    }


    fun netConfigFinish() {
        deviceTypeBean = null
        wifiInfoBean = null
        petInfoBean = null
        netConfigType = -1
        isBindDevice = true
        isTuYaDevice = false
    }


    fun configResult(result: NetConfigResultBean) {
        LiveEventBus.post("BUS_TAG_NET_CONFIG_RESULT", result)
    }


}
