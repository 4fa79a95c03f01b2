/*
 * Binds name and icon like the food adapter but inflates the pet_item_pet_food_brand layout; the
 * brand selector activity lists its beans through it.
 */
package com.tellaza.pet.pet.ui.food

import android.view.View
import app.image.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.pet.pet.R

class PetFoodBrandAdapter(dataList: List<PetFoodBrandBean>) :
    BaseQuickAdapter<PetFoodBrandBean, BaseViewHolder>(
        R.layout.pet_item_pet_food_brand,
        dataList
    ) {
    override fun convert(helper: BaseViewHolder, item: PetFoodBrandBean) {
        helper.setText(R.id.tv_name, item.name)
        // iv_header is cast to RoundedImageView before the icon is loaded.
        ImageLoader.getInstance().loadImage(
            helper.getView<View>(R.id.iv_header)
                    as RoundedImageView,  item.icon
        )
    }

}
