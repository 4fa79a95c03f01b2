package com.tellaza.base.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellaza.base.R

/**
 * A settings row: an optional icon and a title on the left (from the layout's attributes), a value
 * text and an arrow on the right.
 */
class CombinationButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val mTvRightText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.base_view_combination_button, this)
        mTvRightText = findViewById(R.id.tv_right_text)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CombinationButton)
        findViewById<TextView>(R.id.tv_left_text).text = array.getString(R.styleable.CombinationButton_left_text)
        mTvRightText.text = array.getString(R.styleable.CombinationButton_right_text)
        val leftImg = array.getResourceId(R.styleable.CombinationButton_left_img, 0)
        array.recycle()
        findViewById<ImageView>(R.id.iv_left_img).apply {
            if (leftImg != 0) setImageResource(leftImg) else visibility = View.GONE
        }
    }

    fun setRightText(text: String) {
        mTvRightText.text = text
    }
}
