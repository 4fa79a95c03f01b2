/*
 * ARouter calls inject with the activity, which must be a PetFoodBrandSelectorActivity or the cast
 * throws; the int extra PET_CATEGORY_ID is read into mCategoryId, with the field's own value as
 * the fallback.
 */
package com.tellaza.pet.pet.ui.food

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the autowired fields of PetFoodBrandSelectorActivity.
 */
class `PetFoodBrandSelectorActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A missing PET_CATEGORY_ID keeps the field's current value.
    val substitute: PetFoodBrandSelectorActivity = target as PetFoodBrandSelectorActivity
    // For example, a field of 0 and an extra of 3 gives 3.
    substitute.mCategoryId = substitute.intent.getIntExtra("PET_CATEGORY_ID", substitute.mCategoryId)
  }
}
