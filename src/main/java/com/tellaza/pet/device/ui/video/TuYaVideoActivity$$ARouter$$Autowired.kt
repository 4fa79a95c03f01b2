/*
 * Copies the device, pet, p2pType and recording values out of a TuYaVideoActivity's launch intent
 * into its fields, leaving each field unchanged when its extra is absent.
 */
package com.tellaza.pet.device.ui.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean

class `TuYaVideoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)



        // The cast throws ClassCastException for any other object, so inject must only receive a
        // TuYaVideoActivity.
        val substitute = `object` as TuYaVideoActivity



        (substitute.intent.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean?)?.let {
            substitute.mDeviceInfoBean = it
        }
        (substitute.intent.getSerializableExtra("PET_INFO_DATA") as PetInfoBean?)?.let {
            substitute.mPetInfoBean = it
        }
        // Passing the field's current value as the default keeps p2pType as it was when
        // "INTENT_EXTRA_DATA" is missing.
        substitute.p2pType = substitute.intent.getIntExtra("INTENT_EXTRA_DATA", substitute.p2pType)

        substitute.isCustomRecording =
            substitute.intent.getBooleanExtra("DEVICE_CUSTOM_RECORDING", substitute.isCustomRecording)
    }


}
