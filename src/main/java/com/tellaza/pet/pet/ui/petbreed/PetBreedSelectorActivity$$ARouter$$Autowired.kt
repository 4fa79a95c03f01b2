/*
 * ARouter calls inject with a PetBreedSelectorActivity and copies two intent extras into its
 * fields: the category id and the flag that marks an edit of an existing pet.
 */
package com.tellaza.pet.pet.ui.petbreed

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the autowired fields of PetBreedSelectorActivity.
 */
class `PetBreedSelectorActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Missing extras keep the fields' current values.
    val substitute: PetBreedSelectorActivity = target as PetBreedSelectorActivity
    substitute.mCategoryId = substitute.intent.getIntExtra("PET_CATEGORY_ID", substitute.mCategoryId)
    // An extra stored under another type than boolean is not converted, so getBooleanExtra falls
    // back to the current value.
    substitute.isChangePetInfo = substitute.intent.getBooleanExtra("PET_CHANGE_INFO", substitute.isChangePetInfo)
  }
}
