/*
 * Shows each pet breed as one list row, writing its name into the name text view and handing its
 * avatar to the shared image loader for the header image.
 */
package com.tellaza.pet.pet.ui.petbreed

import app.image.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.pet.pet.R
import kotlinx.android.synthetic.main.pet_item_pet_breed.view.*

class PetBreedAdapter(data: List<PetBreedBean>) : BaseQuickAdapter<PetBreedBean, BaseViewHolder>(R.layout.pet_item_pet_breed, data) {
    override fun convert(helper: BaseViewHolder, item: PetBreedBean) {
        helper.setText(R.id.tv_name, item.name)
        // The image is loaded through the row's own view, so each rebind points that view at the
        // current item's avatar.
        ImageLoader.getInstance().loadImage(helper.itemView.iv_header, item.avatar)
    }
}
