/*
 * Fills a PetInfoActivity's fields from the extras of the intent that launched it, and is called
 * with that activity as the target.
 */
package com.tellaza.pet.pet.ui.info

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.db.entity.PetInfoBean

class `PetInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as PetInfoActivity
        // the info bean is only passed when an existing pet is edited
        val petInfoBean = activity.intent.getSerializableExtra("PET_INFO_DATA") as PetInfoBean?
        if (petInfoBean != null) {
            activity.mPetInfoBean = petInfoBean
        }
        // Unlike the info bean, a missing breed extra assigns null and replaces any earlier value.
        activity.mPetBreedBean = activity.intent.getSerializableExtra("PET_BREED") as PetBreedBean?
        activity.isChangePetInfo =
                activity.intent.getBooleanExtra("PET_CHANGE_INFO", activity.isChangePetInfo)
        // Each field's current value is passed as the default, so an absent extra leaves the field
        // unchanged.
        activity.mCategoryId =
                activity.intent.getIntExtra("PET_CATEGORY_ID", activity.mCategoryId)
    }
}
