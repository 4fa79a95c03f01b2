/*
 * Fills the activity's @Autowired fields from its launching Intent when ARouter's inject is called
 * on it. DEVICE_DATA is cast to a non-null DeviceInfoBean, so a missing extra throws here.
 * INTENT_EXTRA_DATA may come back null. The two int extras fall back to the field's current value
 * when absent.
 */
package com.tellaza.pet.device.ui.sterilize.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.SterilizeSetBean

// Generated code. Do not modify!
class `SterilizeTimerEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SterilizeTimerEditActivity
    substitute.mDeviceInfoBean = substitute.intent.getSerializableExtra("DEVICE_DATA") as
        DeviceInfoBean
    substitute.mSterilizeSetBean = substitute.intent.getSerializableExtra("INTENT_EXTRA_DATA") as
        SterilizeSetBean?
    substitute.mPosition = substitute.intent.getIntExtra("edit_position", substitute.mPosition)
    substitute.mType = substitute.intent.getIntExtra("handler_type", substitute.mType)
  }
}
