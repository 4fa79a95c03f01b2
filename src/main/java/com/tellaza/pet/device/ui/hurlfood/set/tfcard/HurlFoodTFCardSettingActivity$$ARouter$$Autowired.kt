/*
 * Fills HurlFoodTFCardSettingActivity's device field from its launch Intent, by reading a single
 * Serializable extra in inject.
 */
package com.tellaza.pet.device.ui.hurlfood.set.tfcard

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean

/**
 * Copies the "DEVICE_DATA" extra into mDeviceInfoBean; a missing extra keeps the empty default bean.
 */
class `HurlFoodTFCardSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Only a HurlFoodTFCardSettingActivity is accepted; any other target, or null, fails the
        // cast.
        val substitute = target as HurlFoodTFCardSettingActivity
        (substitute.intent.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean?)?.let {
            // let skips the assignment when the extra is absent or null.
            substitute.mDeviceInfoBean = it
        }
    }
}
