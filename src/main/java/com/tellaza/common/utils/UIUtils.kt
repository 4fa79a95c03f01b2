/*
 * Loads a drawable resource and sizes it to its intrinsic width and height, so it can be placed
 * beside a TextView's text.
 */
package com.tellaza.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object UIUtils {
    /**
     * The drawable with its bounds set, as setCompoundDrawables needs.
     */
    fun getCompoundDrawables(context: Context, @DrawableRes id: Int): Drawable {
        val drawable = ContextCompat.getDrawable(context, id)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }
}
