/*
 * Copies the launch intent's extras into a FeederPlanEditActivity's fields when ARouter calls
 * inject with that activity. The device and plan beans are read as serializable casts, and the
 * position and handler type are read as ints.
 */
package com.tellaza.pet.device.ui.feeder.plan.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanBean

class `FeederPlanEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as FeederPlanEditActivity
        // The cast is to a non-null DeviceInfoBean, so a missing DEVICE_DATA extra throws here.
        substitute.mDeviceInfoBean = substitute.intent.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean
        substitute.mFeederPlanBean = substitute.intent.getSerializableExtra("INTENT_EXTRA_DATA") as FeederPlanBean?
        substitute.mPosition = substitute.intent.getIntExtra("edit_position", substitute.mPosition)
        substitute.mType = substitute.intent.getIntExtra("handler_type", substitute.mType)
    }
}
