/*
 * Hosts the food selection screen: at startup it resolves the brand selector fragment through its
 * route and loads it into R.id.container as the root fragment.
 */
package com.tellaza.pet.pet.ui.food

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.base.activity.BaseActivity
import com.tellaza.base.fragment.BaseFragment
import com.tellaza.pet.pet.R
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/pet/PetFoodSelector")
class PetFoodSelectorActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_food_selector
    }

    override fun initView() {
        loadRootFragment(R.id.container, ARouter.getInstance().build("/pet/FragmentPetFoodBreedSelector").navigation() as BaseFragment)
    }
}
