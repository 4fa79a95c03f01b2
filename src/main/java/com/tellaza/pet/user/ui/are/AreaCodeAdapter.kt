/*
 * Binds each AreaCodeBean to one user_item_are_code row, showing the text from getNameAndCode in
 * text_are.
 */
package com.tellaza.pet.user.ui.are

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellaza.pet.user.R
import com.tellaza.pet.user.model.AreaCodeBean

class AreaCodeAdapter(data: MutableList<AreaCodeBean>)
    : BaseQuickAdapter<AreaCodeBean, BaseViewHolder>(R.layout.user_item_are_code, data) {

    override fun convert(holder: BaseViewHolder?, item: AreaCodeBean?) {
        // A null item sets a null text rather than skipping the row.
        holder?.setText(R.id.text_are, item?.getNameAndCode())
    }
}
