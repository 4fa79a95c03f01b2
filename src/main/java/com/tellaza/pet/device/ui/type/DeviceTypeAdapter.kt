/*
 * Shows each DeviceTypeBean as one device_item_device_type row: convert loads the bean's icon into
 * iv_device_icon through the shared ImageLoader instance and puts its name into text_device_name.
 */
package com.tellaza.pet.device.ui.type

import android.widget.ImageView
import app.image.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.DeviceTypeBean

class DeviceTypeAdapter(dataList:MutableList<DeviceTypeBean>):
    BaseQuickAdapter<DeviceTypeBean, BaseViewHolder>(R.layout.device_item_device_type, dataList){
    override fun convert(helper: BaseViewHolder, item: DeviceTypeBean) {
        ImageLoader.getInstance().loadImage(helper.getView<ImageView>(R.id.iv_device_icon), item.icon)
        helper.setText(R.id.text_device_name,item.name)
    }

}
