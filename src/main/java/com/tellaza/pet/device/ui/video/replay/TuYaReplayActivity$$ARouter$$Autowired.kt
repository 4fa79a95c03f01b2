/*
 * Copies launch extras from a TuYaReplayActivity's intent into its fields before the activity uses
 * them.
 */
package com.tellaza.pet.device.ui.video.replay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean

class `TuYaReplayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other type.
        val substitute = `object` as TuYaReplayActivity
        (substitute.intent.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean?)?.let {
            // Assigned only when the "DEVICE_DATA" extra is present, so a missing extra keeps the
            // existing value.
            substitute.mDeviceInfoBean = it
        }
        // Uses the current p2pType as the default, so it stays unchanged without the extra.
        substitute.p2pType = substitute.intent.getIntExtra(
            "INTENT_EXTRA_DATA",
            substitute.p2pType
        )
    }
}
