/*
 * A compound button inflates a layout holding a clickable container, a text label and a loading
 * image, then takes its initial text and enabled state from XML attributes. Calling
 * handleAnimation(true) swaps the label for the image's running frame animation, and calling it
 * with false swaps them back. The enabled state is copied to the inner container. Clicks reach the
 * listener only through the container's own click handler.
 */
package com.tellaza.base.widget.button

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.tellaza.base.R

class LoadingButton : FrameLayout {
    var attrs: AttributeSet? = null
    private val mIvLoad: ImageView
    private val mTvText: TextView
    private val mContainer: View
    private var mOnClickListener: OnClickListener? = null

    private lateinit var animationDrawable: AnimationDrawable

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.device_view_loading_button, this)
        mContainer = findViewById(R.id.rl_container)
        mTvText = findViewById(R.id.tv_text)
        mIvLoad = findViewById(R.id.iv_load)

        val array = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton)
        val text = array.getString(R.styleable.LoadingButton_text)
        // The button starts enabled when the attribute is not set.
        val enable = array.getBoolean(R.styleable.LoadingButton_enabled, true)
        array.recycle()
        // A missing or empty attribute keeps whatever text the inflated layout already shows.
        if (!TextUtils.isEmpty(text)) {
            mTvText?.text = text
        }

        // The layout must give the image an AnimationDrawable; any other drawable, or none, makes
        // this cast throw during construction.
        animationDrawable = mIvLoad!!.drawable as AnimationDrawable

        // Clicks on the inner container are forwarded to the listener set on this view
        mContainer?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                mOnClickListener?.onClick(view)
            }
        })
        isEnabled = enable
        this.attrs = attrs
    }

    /**
     * The isRunning checks make repeated calls with the same flag do nothing, and visibility only
     * changes when the animation actually starts or stops.
     */
    fun handleAnimation(isLoad: Boolean) {
        if (isLoad) {
            if (!animationDrawable!!.isRunning) {
                mIvLoad?.visibility = View.VISIBLE
                mTvText?.visibility = View.GONE
                animationDrawable!!.start()
            }
        } else {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
                mIvLoad?.visibility = View.GONE
                mTvText?.visibility = View.VISIBLE
            }
        }
    }

    fun setBackground(resId: Int) {
        mContainer?.setBackgroundResource(resId)
    }

    /**
     * The container is the view that receives clicks, so disabling it as well keeps a disabled
     * button from firing the forwarded listener.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mContainer?.isEnabled = enabled
    }

    /**
     * The listener is stored rather than registered on this view, and it receives the inner
     * container as its view argument.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        mOnClickListener = listener
    }

    fun setText(text: String?) {
        mTvText?.text = text
    }

    fun setTextLeftDrawable(res: Int) {
        mTvText?.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
    }

    fun setText(@StringRes resid: Int) {
        mTvText?.setText(resid)
    }
}
