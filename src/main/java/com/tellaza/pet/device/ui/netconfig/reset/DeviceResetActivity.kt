/*
 * Shows the icon, name and reset instructions of the device type chosen earlier, which it reads
 * from NetConfigInfoTool.deviceTypeBean, and its Next button opens the Wi-Fi screen at
 * /device/Wifi.
 */
package com.tellaza.pet.device.ui.netconfig.reset

import android.widget.ImageView
import android.widget.TextView
import app.image.loader.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.activity.BaseActivity
import com.tellaza.pet.device.R
import com.tellaza.pet.device.utils.NetConfigInfoTool

/**
 * 配网第一步：按设备类型的说明重置设备
 */
@Route(path = "/device/DeviceReset")
class DeviceResetActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.device_activity_device_reset

    override fun initView() {
        // The guide comes from the chosen device type, so without one there is nothing to show.
        val deviceType = NetConfigInfoTool.deviceTypeBean
        if (deviceType == null) {
            // Finishes and returns before any view is touched when no type was chosen.
            finish()
            return
        }
        ImageLoader.getInstance().loadImage(findViewById<ImageView>(R.id.iv_device_icon), deviceType.icon)
        findViewById<TextView>(R.id.text_device_name).text = deviceType.name
        findViewById<TextView>(R.id.text_instructions).text = deviceType.instructions
        findViewById<TextView>(R.id.btn_next).setOnClickListener {
            // The route passes nothing on, because the shared NetConfigInfoTool holds the flow's
            // state.
            ARouter.getInstance().build("/device/Wifi").navigation()
        }
    }
}
