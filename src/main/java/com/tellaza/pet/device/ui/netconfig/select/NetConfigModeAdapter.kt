/*
 * Binds each NetConfigMode to a list row that shows its name and the hint text referenced by its
 * string resource id.
 */
package com.tellaza.pet.device.ui.netconfig.select

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellaza.pet.device.R

/**
 * 配网模式列表
 */
class NetConfigModeAdapter(data: List<NetConfigMode>?) :
    BaseQuickAdapter<NetConfigMode, BaseViewHolder>(
            R.layout.device_item_net_config_mode, data
        ) {
    override fun convert(helper: BaseViewHolder, item: NetConfigMode) {
        helper.setText(R.id.text_mode, item.name)
        helper.setText(R.id.text_mode_hint, item.hintStrId)
    }
}
