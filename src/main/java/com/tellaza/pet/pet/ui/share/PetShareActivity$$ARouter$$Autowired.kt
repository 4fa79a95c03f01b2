/*
 * Copies the PET_INFO_DATA serializable extra from the target activity's intent into
 * PetShareActivity.mPetInfoBean when inject is called; if the extra is absent, the field stays
 * unassigned.
 */
package com.tellaza.pet.pet.ui.share

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetInfoBean

/**
 * Injects the autowired fields of PetShareActivity.
 */
class `PetShareActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException when inject gets any object other than a
    // PetShareActivity.
    val substitute: PetShareActivity = target as PetShareActivity
    (substitute.intent.getSerializableExtra("PET_INFO_DATA") as PetInfoBean?)?.let { substitute.mPetInfoBean = it }
  }


}
