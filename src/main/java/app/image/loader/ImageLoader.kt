/*
 * Singleton wrapper around Glide that loads a string source into an ImageView as a bitmap. The
 * single instance lives in the private Holder object and is reached through the companion property
 * or the JvmStatic getter. Only loadCircle applies the shared default options, which give a
 * placeholder drawable for both loading and error. loadWithPlaceholder uses the caller's drawable
 * instead, and loadImage sets no options.
 */
package app.image.loader

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.common.image.R
import app.image.callback.ImageLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget

class ImageLoader private constructor(){


    /**
     * Inside apply, each builder call changes this same RequestOptions object, so their return
     * values can be ignored; the suppression silences the lint check on that.
     */
    @SuppressLint("CheckResult")
    private fun defaultOptions() = RequestOptions().apply {
        placeholder(R.drawable.place_holder)
        error(R.drawable.place_holder)
        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        skipMemoryCache(false)
        priority(Priority.NORMAL)
    }

    fun loadWithPlaceholder(view: ImageView, source: String?,@DrawableRes placol: Int ) {
        Glide.with(view.context)
            .asBitmap()
            .load(source).error(placol)
            .placeholder(placol)
            .into(view)

    }

    fun loadCircle(view: ImageView, source: String?) {
        Glide.with(view.context).asBitmap().load(source).apply(defaultOptions())
            .into(object : BitmapImageViewTarget(view) {
                // The decoded bitmap is wrapped in a circular rounded drawable rather than set on
                // the view directly.
                override fun setResource(resource: Bitmap?) {
                    val drawable = RoundedBitmapDrawableFactory.create(view.resources, resource)
                    drawable.isCircular = true
                    view.setImageDrawable(drawable)
                }
            })
    }

    fun loadImage(view: ImageView, source: String?,listener: ImageLoadListener? = null) {
        Glide.with(view.context)
            .asBitmap()
            .load(source)
            .into(view)

    }

    companion object {
        @get:JvmName("instance")
        val instance: ImageLoader = Holder.instance

        @JvmStatic
        fun getInstance() = instance
    }

    private object Holder {
        val instance = ImageLoader()
    }
}
