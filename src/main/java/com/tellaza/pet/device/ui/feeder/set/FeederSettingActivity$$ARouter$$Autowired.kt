/*
 * Fills FeederSettingActivity's device and pet fields from the DEVICE_DATA and PET_INFO_DATA
 * extras of its Intent; the activity calls ARouter inject from onCreate.
 */
package com.tellaza.pet.device.ui.feeder.set

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean

class `FeederSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as FeederSettingActivity
        // An absent extra leaves the field as it was, which is the empty bean the activity starts
        // with unless it was set earlier.
        substitute.mDeviceInfoBean = substitute.intent.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean? ?: substitute.mDeviceInfoBean
        substitute.mPetInfoBean = substitute.intent.getSerializableExtra("PET_INFO_DATA") as PetInfoBean? ?: substitute.mPetInfoBean
    }
}
