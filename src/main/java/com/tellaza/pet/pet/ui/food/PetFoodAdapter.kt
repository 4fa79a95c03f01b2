/*
 * Shows each food brand bean as one row, its name beside its icon, using the pet_item_pet_food
 * layout.
 */
package com.tellaza.pet.pet.ui.food

import android.view.View
import app.image.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.pet.pet.R

class PetFoodAdapter(dataList: List<PetFoodBrandBean>) :
    BaseQuickAdapter<PetFoodBrandBean, BaseViewHolder>(
        R.layout.pet_item_pet_food,
        dataList
    ) {
    override fun convert(helper: BaseViewHolder, item: PetFoodBrandBean) {
        helper.setText(R.id.tv_name, item.name)
        // The iv_header view must be a RoundedImageView or the cast throws; item.icon is loaded
        // into it.
        ImageLoader.getInstance().loadImage(
            helper.getView<View>(R.id.iv_header)
                    as RoundedImageView,  item.icon
        )
    }

}
