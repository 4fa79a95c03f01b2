/*
 * Lists the foods reached from a tapped brand, routed as /pet/FragmentPetFoodSelector. It builds a
 * PetFoodAdapter over the base class's mDataList and registers no observers of its own.
 */
package com.tellaza.pet.pet.ui.food

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.mvvm.view.MVVMBaseListFragment
import com.tellaza.pet.pet.R

@Route(path = "/pet/FragmentPetFoodSelector")
class PetFoodListFragment : MVVMBaseListFragment<PetFoodBrandViewModel, PetFoodBrandBean>() {

    override fun getLayoutId(): Int {
        return R.layout.pet_fragment_pet_food
    }

    override fun getAdapter(): PetFoodAdapter {
        return PetFoodAdapter(mDataList)
    }

    override fun initDataObserver() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }




}
