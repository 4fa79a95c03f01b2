/*
 * Inflates the feeder's set of control buttons and lets the host attach one click listener to all
 * seven, which it tells apart by view id. It also switches their enabled and selected states from
 * the recording and talking state.
 */
package com.tellaza.pet.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.tellaza.pet.device.R

class DeviceFeederControlView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.device_feeder_control_view, this)
        orientation = VERTICAL
    }

    // Passing null removes the handler from all seven buttons.
    fun setItemClickListener(listener: OnClickListener?) {
        findViewById<TextView>(R.id.tv_feed).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_speak).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_photo).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_record).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_replay).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_album).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_cloud).setOnClickListener(listener)
    }


    // Recording disables photo, speak, replay, album and cloud, while record stays enabled so it
    // can still be tapped. For example, enable=false and recording=true leaves record enabled and
    // selected, with every other button off.
    fun setRecordStatue(enable: Boolean, recording: Boolean) {
        findViewById<TextView>(R.id.tv_photo).isEnabled = enable && !recording
        findViewById<TextView>(R.id.tv_speak).isEnabled = enable && !recording
        findViewById<TextView>(R.id.tv_record).isEnabled = enable || recording
        findViewById<TextView>(R.id.tv_record).isSelected = recording
        findViewById<TextView>(R.id.tv_replay).isEnabled = enable && !recording
        findViewById<TextView>(R.id.tv_cloud).isEnabled = !recording
        findViewById<TextView>(R.id.tv_album).isEnabled = !recording
    }

    fun setVideoStatue(speaking: Boolean) {
        findViewById<TextView>(R.id.tv_speak).isSelected = speaking
    }
}
