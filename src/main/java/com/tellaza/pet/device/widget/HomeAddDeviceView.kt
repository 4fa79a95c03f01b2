/*
 * A footer that inflates the bind-device entry and an advert list and fills its parent. It
 * forwards update() to the advert list, so the adverts are read from the cache again whenever the
 * host refreshes it.
 */
package com.tellaza.pet.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tellaza.pet.device.R

class HomeAddDeviceView : LinearLayout {
    private val bondDeviceDeviceView: View
    private val advertView:DeviceAdvertListView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.device_view_add_footer, this)

        bondDeviceDeviceView = findViewById(R.id.tv_bond_device)
        // The layout must contain a DeviceAdvertListView with this id, or construction fails when
        // the non-null property is assigned.
        advertView = findViewById(R.id.advert_view)

        val param = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        param.gravity = Gravity.CENTER
        layoutParams = param
    }

    fun update(){
        advertView.update()
    }
}
