/*
 * Shows an action sheet from one fixed layout with up to six item rows, a description row and a
 * bottom row, each filled in only when it is given text. Callers set the activity, texts, colors,
 * listeners and window flags on a Builder, then call build(). The init block copies every Builder
 * field and at once inflates and configures the content, so the activity must be set before
 * build(). show() dims the activity window to the chosen alpha and places the sheet at the bottom.
 * Dismissing restores the window alpha to 1 through an internal listener, then runs the optional
 * show/dismiss callback.
 */
package com.tellaza.common.widget.popwindow

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import com.tellaza.common.R

/**
 * Open for subclassing, but layoutId, canInitView, initLayout and initView are not open, so a
 * subclass keeps this exact layout and setup. Fields are protected vars copied once from the
 * Builder. Changing one later does not touch views already set up. The exceptions are fields a
 * method reads again: show() reads mAlpha and mParentView, and dismiss() reads mAnimationStyle.
 */
open class ActionPopupWindow(builder: Builder) : PopupWindow() {
    /**
     * popwindow background
     */
    private val mBackgroundDrawable: Drawable
    /**
     * Inflated in initLayout during construction. It is lateinit, so code that touches it before
     * init finishes would throw. Because canInitView returns true, it is set by the time the
     * constructor returns.
     */
    protected lateinit var mContentView: View
    /**
     * Used to inflate the layout and to change its window's alpha in setWindowAlpha. Both uses
     * apply !!, so a null activity makes construction throw a NullPointerException.
     */
    protected var mActivity: Activity?
    protected var mParentView: View?

    /**
     * item str
     */
    protected var mItem1Str: String?
    protected var mItem2Str: String?
    protected var mItem3Str: String?
    protected var mItem4Str: String?
    protected var mItem5Str: String?
    protected var mItem6Str: String?
    protected var mAnimationStyle: Int
    /**
     * The description and bottom rows go through the same initItemView path as the six items, so a
     * null or empty text leaves that row as the layout defines it.
     */
    protected var mDesStr: String?
    protected var mBottomStr: String?

    /**
     * item str color
     */
    protected var mItem1Color: Int
    /**
     * mItemDesColor and mItemBottomColor go to the description and bottom rows. The Builder has a
     * chained setter for the description color, but the bottom color can only be set through its
     * public field mItemBottomColor.
     */
    protected var mItem2Color: Int
    protected var mItem3Color: Int
    protected var mItem4Color: Int
    protected var mItem5Color: Int
    protected var mItem6Color: Int
    protected var mItemDesColor: Int
    protected var mItemBottomColor: Int
    /**
     * popwindow action
     */
    protected var mIsOutsideTouch: Boolean
    /**
     * Applied to isFocusable and isOutsideTouchable in initView. Both Builder constructors default
     * the two flags to true.
     */
    protected var mIsFocus: Boolean

    /**
     * popwindow alpha
     */
    protected var mAlpha: Float

    /**
     * 监听器
     */
    protected var mActionPopupWindowItem1ClickListener: ActionPopupWindowItem1ClickListener?
    protected var mActionPopupWindowItem2ClickListener: ActionPopupWindowItem2ClickListener?
    protected var mActionPopupWindowItem3ClickListener: ActionPopupWindowItem3ClickListener?
    protected var mActionPopupWindowItem4ClickListener: ActionPopupWindowItem4ClickListener?
    protected var mActionPopupWindowItem5ClickListener: ActionPopupWindowItem5ClickListener?
    protected var mActionPopupWindowItem6ClickListener: ActionPopupWindowItem6ClickListener?
    protected var mActionPopupWindowDesClickListener: ActionPopupWindowDesClickListener?
    protected var mActionPopupWindowBottomClickListener: ActionPopupWindowBottomClickListener?
    protected var mActionPopupWindowDismissListener: ActionPopupWindowShowOrDismissListener?

    interface ItemClickListener {
        // The single callback shared by every row listener. It is invoked from the click handler
        // set in initItemView and receives no row index, which is why each row has its own
        // listener type.
        fun onItemClicked()
    }

    /**
     * Empty marker interfaces that give each Builder setter its own parameter type, so each setter
     * accepts only its own row's listener type while all of them share onItemClicked.
     */
    interface ActionPopupWindowItem1ClickListener : ItemClickListener
    interface ActionPopupWindowItem2ClickListener : ItemClickListener
    interface ActionPopupWindowItem3ClickListener : ItemClickListener
    interface ActionPopupWindowItem4ClickListener : ItemClickListener
    interface ActionPopupWindowItem5ClickListener : ItemClickListener
    interface ActionPopupWindowItem6ClickListener : ItemClickListener
    interface ActionPopupWindowDesClickListener : ItemClickListener
    interface ActionPopupWindowBottomClickListener : ItemClickListener
    /**
     * Receives both events: onShow from the showAtLocation and showAsDropDown overrides, and
     * onDismiss from dismiss().
     */
    interface ActionPopupWindowShowOrDismissListener {
        fun onShow()
        fun onDismiss()
    }

    /**
     * builder init all params
     */
    init {
        // A color with zero alpha, set as the window background in initView, so only the inflated
        // layout is visible.
        mBackgroundDrawable = ColorDrawable(0x00000000)
        // The Builder itself is not kept, so changing it after build() has no effect on this
        // window.
        mActivity = builder.mActivity
        mParentView = builder.parentView
        mItem1Str = builder.mItem1Str
        mItem2Str = builder.mItem2Str
        mItem3Str = builder.mItem3Str
        mItem4Str = builder.mItem4Str
        mItem5Str = builder.mItem5Str
        mItem6Str = builder.mItem6Str
        mAnimationStyle = builder.mAnimationStyle
        mDesStr = builder.mDesStr
        mBottomStr = builder.mBottomStr
        mItem1Color = builder.mItem1Color
        mItem2Color = builder.mItem2Color
        mItem3Color = builder.mItem3Color
        mItem4Color = builder.mItem4Color
        mItem5Color = builder.mItem5Color
        mItem6Color = builder.mItem6Color
        mItemDesColor = builder.mItemDesColor
        mItemBottomColor = builder.mItemBottomColor
        mIsOutsideTouch = builder.mIsOutsideTouch
        mIsFocus = builder.mIsFocus
        mAlpha = builder.mAlpha
        mActionPopupWindowItem1ClickListener = builder.mActionPopupWindowItem1ClickListener
        mActionPopupWindowItem2ClickListener = builder.mActionPopupWindowItem2ClickListener
        mActionPopupWindowItem3ClickListener = builder.mActionPopupWindowItem3ClickListener
        mActionPopupWindowItem4ClickListener = builder.mActionPopupWindowItem4ClickListener
        mActionPopupWindowItem5ClickListener = builder.mActionPopupWindowItem5ClickListener
        mActionPopupWindowItem6ClickListener = builder.mActionPopupWindowItem6ClickListener
        mActionPopupWindowDesClickListener = builder.mActionPopupWindowDesClickListener
        mActionPopupWindowBottomClickListener = builder.mActionPopupWindowBottomClickListener
        mActionPopupWindowDismissListener = builder.mActionPopupWindowDismissListener

        //check if you have a layout
        if (canInitView()) {
            initView()
        }
    }

    // slides the view in from above its own bottom edge
    private fun initTopInAnimation(target: View) {
        // Posted so that top and height are read after layout has run. Read synchronously before
        // the first layout, they would still be 0.
        target.post {
            // The start offset is the view's bottom edge within its parent. For example, top 0 and
            // height 300 give a start translationY of -300, so the view begins just above the
            // parent's top and slides down to its laid-out place.
            val distance =
                target.top + target.height
            val animatorSet = AnimatorSet()
            // Despite its name, this animator moves translationY from -distance back to 0.
            val alpha =
                ObjectAnimator.ofFloat(target, "translationY", -distance.toFloat(), 0F)
            ViewCompat.setPivotX(target, target.width / 2f)
            ViewCompat.setPivotY(target, target.height / 2f)
            // A 500 ms slide with an accelerate-then-decelerate curve. The set holds only the one
            // animator.
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.duration = 500
            animatorSet.playTogether(alpha)
            animatorSet.start()
        }
    }

    /**
     * hide() also ends up here. super.dismiss() runs the OnDismissListener set in initLayout,
     * which sets the activity window alpha back to 1. The caller's onDismiss is invoked only after
     * super.dismiss() returns.
     */
    override fun dismiss() {
        // With NO_ANIMATION, any animation still attached to the content view is cleared before
        // the platform dismisses the window.
        if (mAnimationStyle == NO_ANIMATION) {
            mContentView.clearAnimation()
        }
        super.dismiss()
        if (mActionPopupWindowDismissListener != null) {
            mActionPopupWindowDismissListener!!.onDismiss()
        }
    }

    /**
     * content layout
     *
     * @return layout id
     */
    protected val layoutId: Int
        get() = R.layout.common_pop_window_for_action

    /**
     * hide just dismiss
     */
    fun hide() {
        // Identical to dismiss(), so the alpha reset and the onDismiss callback both happen.
        dismiss()
    }

    /**
     * init item view
     *
     * @param id           id
     * @param color        text color, 0 keeps the layout color
     * @param str          cont
     * @param clickListner clicklistener
     */
    protected fun initItemView(
        @IdRes id: Int,
        color: Int,
        str: String?,
        clickListner: ItemClickListener?
    ) {
        // A row with null or empty text is skipped entirely. It gets no visibility change, text,
        // color or click handler, and keeps whatever state the layout gives it.
        if (!TextUtils.isEmpty(str)) {
            // The result is used without a null check, so every row id passed in must exist in the
            // inflated layout.
            val view = mContentView.findViewById<TextView>(id)
            view.visibility = View.VISIBLE
            view.text = str
            // A null listener still installs a handler that does nothing, so the row remains
            // clickable. Clicking a row does not close the window; a listener must call hide() or
            // dismiss() itself.
            view.setOnClickListener { if (clickListner != null) clickListner.onItemClicked() }
            // Opaque ARGB colors are negative Ints, for example 0xFF000000.toInt(). They pass this
            // check and are applied; only exactly 0 keeps the layout's color.
            if (color != 0) {
                view.setTextColor(color)
            }
        }
    }

    /**
     * init content view
     */
    protected fun initLayout() {
        // Inflated with a null parent, so the root's layout attributes are not applied as layout
        // params. The window's width and height come from initView instead.
        mContentView =
            LayoutInflater.from(mActivity!!).inflate(layoutId, null)
        // Each call only touches its own row, so the order of the calls, with the description
        // between item4 and item5, does not change what is shown.
        initItemView(
            R.id.tv_pop_item1, mItem1Color, mItem1Str,
            mActionPopupWindowItem1ClickListener
        )
        initItemView(
            R.id.tv_pop_item2, mItem2Color, mItem2Str,
            mActionPopupWindowItem2ClickListener
        )
        initItemView(
            R.id.tv_pop_item3, mItem3Color, mItem3Str,
            mActionPopupWindowItem3ClickListener
        )
        initItemView(
            R.id.tv_pop_item4, mItem4Color, mItem4Str,
            mActionPopupWindowItem4ClickListener
        )
        initItemView(
            R.id.tv_pop_des, mItemDesColor, mDesStr,
            mActionPopupWindowDesClickListener
        )
        initItemView(
            R.id.tv_pop_item5, mItem5Color, mItem5Str,
            mActionPopupWindowItem5ClickListener
        )
        initItemView(
            R.id.tv_pop_item6, mItem6Color, mItem6Str,
            mActionPopupWindowItem6ClickListener
        )

        //自定义
        initItemView(
            R.id.tv_pop_bottom, mItemBottomColor, mBottomStr,
            mActionPopupWindowBottomClickListener
        )

        //消失监听
        setOnDismissListener { setWindowAlpha(1f) }
    }

    /**
     * init params
     */
    protected fun initView() {
        // The content view must exist before setContentView below, so initLayout runs first.
        // initLayout also installs the alpha-restoring dismiss listener.
        initLayout()
        //set with
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //set height
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //set can focus
        isFocusable = mIsFocus
        //set can outside touch
        isOutsideTouchable = mIsOutsideTouch
        //set background drawable
        setBackgroundDrawable(mBackgroundDrawable)
        //set content view
        setContentView(mContentView)

        //if animation style is no
        if (mAnimationStyle == NO_ANIMATION) {
            // Returning here skips the assignment below, so the window keeps the animation style
            // it already had. Past this point, a positive style id is used as given. A value of 0,
            // the Builder default, or any negative value other than -1 selects
            // common_style_actionPopupAnimation.
            return
        }

        //if animation is not set, use the default style
        animationStyle =
            if (mAnimationStyle > 0) mAnimationStyle else R.style.common_style_actionPopupAnimation
    }

    /**
     * @return builder with this popup's params
     */
    fun newBuilder(): Builder {
        // Builder(this) copies every current field, with listeners and views shared by reference.
        // The returned builder can be changed and built into a separate window.
        return Builder(this)
    }

    /**
     * @param str str
     */
    fun setItem1Str(str: String) {
        (mContentView.findViewById<View>(R.id.tv_pop_item1) as TextView).text = str
    }

    /**
     * @param color color
     */
    fun setItem1StrColor(color: Int) {
        (mContentView.findViewById<View>(R.id.tv_pop_item1) as TextView).setTextColor(
            color
        )
    }

    /**
     * Forwards to the platform unchanged. A caller that sets its own listener replaces the one
     * from initLayout, and then the activity window alpha is no longer restored to 1 on dismiss.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        super.setOnDismissListener(onDismissListener)
    }

    /**
     * set alpha
     *
     * @param alpha alpha
     */

    protected fun setWindowAlpha(alpha: Float) {
        // Changes the alpha of the whole activity window, not the popup, which is how the screen
        // behind the sheet is dimmed. For example, show() passes 0.8 by default and the dismiss
        // listener passes 1.
        val window = mActivity!!.window
        val attributes = window.attributes
        attributes.alpha = alpha
        attributes.verticalMargin = 100f
        // Assigning the attributes back is what applies them. Changing the object returned by
        // window.attributes alone does not update the window.
        mActivity!!.window.attributes = attributes
    }

    /**
     * call this method show
     */
    fun show() {
        // mAlpha is read on every show, so changing it between shows takes effect the next time.
        setWindowAlpha(mAlpha)
        if (mParentView == null) {
            showAtLocation(mContentView, Gravity.BOTTOM, 0, 0)
        } else {
            // When a parent view is set, the sheet attaches to that view's window and sits at its
            // bottom with no offset, spanning the full width set in initView.
            showAtLocation(mParentView!!, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Calls the platform first, then onShow. The three-argument showAsDropDown that showTop uses
     * reaches this override through the platform's overload.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        if (mActionPopupWindowDismissListener != null) {
            mActionPopupWindowDismissListener!!.onShow()
        }
    }

    /**
     * show() always comes through here, and so does showTop() when no parent view is set. onShow
     * therefore fires after the window is placed.
     */
    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        if (mActionPopupWindowDismissListener != null) {
            mActionPopupWindowDismissListener!!.onShow()
        }
    }

    //在上方出现
    fun showTop() {
        // Unlike show(), this never calls setWindowAlpha, so the activity is not dimmed. On
        // dismiss, the listener from initLayout still sets the alpha to 1.
        if (mParentView == null) {
            showAtLocation(mContentView, Gravity.TOP, 0, 0)
        } else {
            // The slide is posted before the window is shown, so it runs once the content is laid
            // out under the anchor. Only this branch animates in code.
            initTopInAnimation(mContentView)
            showAsDropDown(mParentView!!, 0, 0)
        }
    }

    /**
     * if you set can use this popwindow, you must can init view
     *
     * @return can use default true
     */
    protected fun canInitView(): Boolean {
        // Not open, so it always returns true and the init block always calls initView.
        return true
    }

    /**
     * builder
     */
    class Builder {
        /**
         * Accepts a style resource id, NO_ANIMATION, or 0. See the branch at the end of initView
         * for how each value is treated.
         */
        fun animationStyle(animationStyle: Int): Builder {
            mAnimationStyle = animationStyle
            return this
        }

        /**
         * The alpha the activity window takes while show() displays the sheet. 1 leaves the window
         * unchanged, and lower values make it more transparent.
         */
        fun backgroundAlpha(alpha: Float): Builder {
            mAlpha = alpha
            return this
        }

        fun bottomClickListener(bottomClickListener: ActionPopupWindowBottomClickListener?): Builder {
            mActionPopupWindowBottomClickListener = bottomClickListener
            return this
        }

        fun bottomStr(bottomStr: String?): Builder {
            mBottomStr = bottomStr
            return this
        }

        /**
         * @return ActionPopupWindow
         */
        fun build(): ActionPopupWindow {
            // Construction inflates and configures the window immediately, so with(activity) must
            // be called before build().
            return ActionPopupWindow(this)
        }

        fun desClickListener(desClickListener: ActionPopupWindowDesClickListener?): Builder {
            mActionPopupWindowDesClickListener = desClickListener
            return this
        }

        fun desStr(desStr: String?): Builder {
            mDesStr = desStr
            return this
        }

        /**
         * Receives both onShow and onDismiss, not only the dismiss event.
         */
        fun dismissListener(dismissListener: ActionPopupWindowShowOrDismissListener?): Builder {
            mActionPopupWindowDismissListener = dismissListener
            return this
        }

        fun isFocus(isFocus: Boolean): Builder {
            mIsFocus = isFocus
            return this
        }

        fun isOutsideTouch(isOutsideTouch: Boolean): Builder {
            mIsOutsideTouch = isOutsideTouch
            return this
        }

        fun item1ClickListener(action1ClickListener: ActionPopupWindowItem1ClickListener?): Builder {
            mActionPopupWindowItem1ClickListener = action1ClickListener
            return this
        }

        fun item1Color(color: Int): Builder {
            mItem1Color = color
            return this
        }

        fun item1Str(item1Str: String?): Builder {
            this.mItem1Str = item1Str
            return this
        }

        fun item2ClickListener(action2ClickListener: ActionPopupWindowItem2ClickListener?): Builder {
            mActionPopupWindowItem2ClickListener = action2ClickListener
            return this
        }

        fun item2Color(color: Int): Builder {
            mItem2Color = color
            return this
        }

        fun item2Str(item2Str: String?): Builder {
            this.mItem2Str = item2Str
            return this
        }

        fun item3ClickListener(action3ClickListener: ActionPopupWindowItem3ClickListener?): Builder {
            mActionPopupWindowItem3ClickListener = action3ClickListener
            return this
        }

        fun item3Color(color: Int): Builder {
            mItem3Color = color
            return this
        }

        fun item3Str(item3Str: String?): Builder {
            this.mItem3Str = item3Str
            return this
        }

        fun item4ClickListener(action4ClickListener: ActionPopupWindowItem4ClickListener?): Builder {
            mActionPopupWindowItem4ClickListener = action4ClickListener
            return this
        }

        fun item4Color(color: Int): Builder {
            mItem4Color = color
            return this
        }

        fun item4Str(item4Str: String?): Builder {
            this.mItem4Str = item4Str
            return this
        }

        fun item5ClickListener(action5ClickListener: ActionPopupWindowItem5ClickListener?): Builder {
            mActionPopupWindowItem5ClickListener = action5ClickListener
            return this
        }

        fun item5Color(color: Int): Builder {
            mItem5Color = color
            return this
        }

        fun item5Str(item5Str: String?): Builder {
            this.mItem5Str = item5Str
            return this
        }

        fun item6ClickListener(action6ClickListener: ActionPopupWindowItem6ClickListener?): Builder {
            mActionPopupWindowItem6ClickListener = action6ClickListener
            return this
        }

        fun item6Color(color: Int): Builder {
            mItem6Color = color
            return this
        }

        fun item6Str(item6Str: String?): Builder {
            this.mItem6Str = item6Str
            return this
        }

        fun itemDesColor(color: Int): Builder {
            mItemDesColor = color
            return this
        }


        /**
         * The view whose window the sheet attaches to in show(), and the drop-down anchor in
         * showTop(). If it is null, both methods pass mContentView to showAtLocation instead.
         */
        fun parentView(anchor: View?): Builder {
            parentView = anchor
            return this
        }

        /**
         * Required: the activity is dereferenced with !! when inflating and when setting the
         * window alpha.
         */
        fun with(activity: Activity?): Builder {
            mActivity = activity
            return this
        }

        /**
         * activity
         */
        var mActivity: Activity? = null

        /**
         * parent view
         */
        var parentView: View? = null

        /**
         * item str
         */
        var mItem1Str: String? = null
        /**
         * Null or empty texts leave their rows unfilled.
         */
        var mItem2Str: String? = null
        var mItem3Str: String? = null
        var mItem4Str: String? = null
        var mItem5Str: String? = null
        var mItem6Str: String? = null
        var mDesStr: String? = null
        var mBottomStr: String? = null

        /**
         * popwindow animation
         */
        var mAnimationStyle = 0

        /**
         * popwindow item string color, 0 keeps the layout color
         */
        var mItem1Color = 0
        var mItem2Color = 0
        var mItem3Color = 0
        var mItem4Color = 0
        var mItem5Color = 0
        var mItem6Color = 0
        var mItemDesColor = 0
        var mItemBottomColor = 0

        /**
         * PopupWindow isOutSizeTouchble
         */
        var mIsOutsideTouch = false

        /**
         * is focus
         */
        var mIsFocus = false

        /**
         * PopupWindow alpha
         */
        var mAlpha = 0f

        /**
         * action1 click listener
         */
        var mActionPopupWindowItem1ClickListener: ActionPopupWindowItem1ClickListener? = null
        /**
         * Null listeners are allowed; the row still gets a click handler that does nothing.
         */
        var mActionPopupWindowItem2ClickListener: ActionPopupWindowItem2ClickListener? = null
        var mActionPopupWindowItem3ClickListener: ActionPopupWindowItem3ClickListener? = null
        var mActionPopupWindowItem4ClickListener: ActionPopupWindowItem4ClickListener? = null
        var mActionPopupWindowItem5ClickListener: ActionPopupWindowItem5ClickListener? = null
        var mActionPopupWindowItem6ClickListener: ActionPopupWindowItem6ClickListener? = null
        var mActionPopupWindowDesClickListener: ActionPopupWindowDesClickListener? = null
        var mActionPopupWindowBottomClickListener: ActionPopupWindowBottomClickListener? =
            null

        /**
         * dismiss listener
         */
        var mActionPopupWindowDismissListener: ActionPopupWindowShowOrDismissListener? = null

        /**
         * constructor
         */
        constructor() {
            // default alpha
            mAlpha =
                POPUP_WINDOW_ALPHA
            // Both constructors set these defaults, so the fields' 0f and false initializers never
            // survive. A plain builder therefore has alpha 0.8 with focus and outside touch turned
            // on.
            mIsOutsideTouch = true
            mIsFocus = true
        }

        /**
         * Starts from the same defaults, then overwrites every field from the window, so the
         * window's values take precedence. The activity, parent view and listeners are shared by
         * reference.
         */
        constructor(popupWindow: ActionPopupWindow) {
            mAlpha = POPUP_WINDOW_ALPHA
            mIsOutsideTouch = true
            mIsFocus = true
            mActivity = popupWindow.mActivity
            parentView = popupWindow.mParentView
            mItem1Str = popupWindow.mItem1Str
            mItem2Str = popupWindow.mItem2Str
            mItem3Str = popupWindow.mItem3Str
            mItem4Str = popupWindow.mItem4Str
            mItem5Str = popupWindow.mItem5Str
            mItem6Str = popupWindow.mItem6Str
            mAnimationStyle = popupWindow.mAnimationStyle
            mDesStr = popupWindow.mDesStr
            mBottomStr = popupWindow.mBottomStr
            mItem1Color = popupWindow.mItem1Color
            mItem2Color = popupWindow.mItem2Color
            mItem3Color = popupWindow.mItem3Color
            mItem4Color = popupWindow.mItem4Color
            mItem5Color = popupWindow.mItem5Color
            mItem6Color = popupWindow.mItem6Color
            mItemDesColor = popupWindow.mItemDesColor
            mItemBottomColor = popupWindow.mItemBottomColor
            mIsOutsideTouch = popupWindow.mIsOutsideTouch
            mIsFocus = popupWindow.mIsFocus
            mAlpha = popupWindow.mAlpha
            mActionPopupWindowItem1ClickListener =
                popupWindow.mActionPopupWindowItem1ClickListener
            mActionPopupWindowItem2ClickListener =
                popupWindow.mActionPopupWindowItem2ClickListener
            mActionPopupWindowItem3ClickListener =
                popupWindow.mActionPopupWindowItem3ClickListener
            mActionPopupWindowItem4ClickListener =
                popupWindow.mActionPopupWindowItem4ClickListener
            mActionPopupWindowItem5ClickListener =
                popupWindow.mActionPopupWindowItem5ClickListener
            mActionPopupWindowItem6ClickListener =
                popupWindow.mActionPopupWindowItem6ClickListener
            mActionPopupWindowDesClickListener =
                popupWindow.mActionPopupWindowDesClickListener
            mActionPopupWindowBottomClickListener =
                popupWindow.mActionPopupWindowBottomClickListener
            mActionPopupWindowDismissListener = popupWindow.mActionPopupWindowDismissListener
        }
    }

    /**
     * NO_ANIMATION (-1) is the value checked in initView and dismiss. POPUP_WINDOW_ALPHA is the
     * default alpha that both Builder constructors set.
     */
    companion object {
        const val NO_ANIMATION = -1
        const val POPUP_WINDOW_ALPHA = 0.8f
        /**
         * Equivalent to calling Builder() directly, so it comes with the same defaults.
         */
        fun builder(): Builder {
            return Builder()
        }
    }
}
