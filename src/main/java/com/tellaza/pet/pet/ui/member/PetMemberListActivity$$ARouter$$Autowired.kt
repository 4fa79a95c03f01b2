package com.tellaza.pet.pet.ui.member

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetInfoBean

/**
 * Injects the autowired fields of PetMemberListActivity.
 */
class `PetMemberListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // If the intent carries no PET_INFO_DATA extra, the field is left unassigned.
    val substitute: PetMemberListActivity = target as PetMemberListActivity
    (substitute.intent.getSerializableExtra("PET_INFO_DATA") as PetInfoBean?)?.let { substitute.petInfoBean = it }
  }
}
