/*
 * Fills SterilizeListActivity's device and pet fields from the Serializable extras of the Intent
 * it was started with; inject reads nothing else.
 */
package com.tellaza.pet.device.ui.sterilize

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean

/**
 * Copies the "DEVICE_DATA" and "PET_INFO_DATA" extras into their fields; a missing extra keeps the empty default bean.
 */
class `SterilizeListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target must be a SterilizeListActivity; any other object, or null, fails this cast.
        val substitute = target as SterilizeListActivity
        (substitute.intent.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean?)?.let {
            // let runs only for a non-null extra, so the field's default stays otherwise.
            substitute.mDeviceInfoBean = it
        }
        (substitute.intent.getSerializableExtra("PET_INFO_DATA") as PetInfoBean?)?.let {
            substitute.mPetInfoBean = it
        }
    }
}
