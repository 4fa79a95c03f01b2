/*
 * A frame that inflates the add-feeding-plan layout and exposes its root child through addView, so
 * a host can reach that child, for example to set a click handler.
 */
package com.tellaza.pet.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tellaza.pet.device.R

class FeederAddPlanView : FrameLayout {

    val addView: View
        get() = view

    /**
     * Although it is lateinit, this is assigned in the constructor that every other constructor
     * delegates to, so it is always set once construction finishes.
     */
    lateinit var view: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.device_view_add_feeder_plan, this)

        view = findViewById(R.id.layout)

        val param = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        param.gravity = Gravity.CENTER
        layoutParams = param
    }
}
