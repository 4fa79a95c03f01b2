/*
 * Shows and hides one shared loading dialog kept in a single private field, and also offers two
 * factory methods that build dialogs the field never tracks. The two-argument showLoading builds a
 * Dialog from a custom layout once and then reuses it. Every overload that takes a title passes
 * through chained defaults into the last showLoading, which dismisses whatever is tracked and
 * stores a new ProgressDialog. hideLoading, isShowLoading and setAlpha all read that same field,
 * so setAlpha only works between a show call and hideLoading.
 */
package com.tellaza.base.utils

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.tellaza.base.R

object ProgressUtil {

    /**
     * Null when nothing is tracked, a plain Dialog from the simple path, or a ProgressDialog from
     * the titled path; its runtime type decides whether the simple path may reuse it.
     */
    private var progressDialog: Dialog? = null

    /**
     * Builds a horizontal, determinate progress dialog that cannot be cancelled, leaving title and
     * message unset when they are null or empty. It is never stored in the field, so the caller
     * must show it, update its progress and dismiss it, and hideLoading cannot reach it.
     */
    fun getProgressDialog(mContext: Context, title: String?, message: String?): ProgressDialog {

        val progressDialog = ProgressDialog(mContext)
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message)
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCancelable(false)
        progressDialog.setProgressDrawable(
            AppCompatResources.getDrawable(
                mContext,
                R.drawable.progress_normal
            )
        )
        progressDialog.setIndeterminate(false)

        return progressDialog
    }

    /**
     * Same as the three-argument form, with no cancel listener.
     */
    fun getSimpleProgressDialog(mContext: Context, message: String?): Dialog {
        return getSimpleProgressDialog(mContext, message, null)
    }

    /**
     * Inflates base_progress_dialog into a Dialog themed with base_dialog_style. A back press
     * cancels it, but a touch outside does not. The listener, when given, runs on cancel and not
     * on a plain dismiss.
     */
    fun getSimpleProgressDialog(
        mContext: Context,
        message: String?,
        onCancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        val progressDialog = Dialog(mContext, R.style.base_dialog_style)
        progressDialog.setContentView(R.layout.base_progress_dialog)
        // An empty or null message leaves the layout's own text; the cast expects a TextView with
        // id progress_dialog_message in that layout.
        if (!TextUtils.isEmpty(message)) {
            (progressDialog.findViewById<View>(R.id.progress_dialog_message) as TextView).setText(
                message
            )
        }
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener)
        }

        return progressDialog
    }

    /**
     * Hides and then dismisses the tracked dialog, printing rather than rethrowing any exception
     * from dismiss. It clears the field on every path, so calling it with nothing tracked is
     * harmless and the next show starts fresh.
     */
    fun hideLoading() {
        if (progressDialog != null && progressDialog!!.context != null) {
            progressDialog!!.hide()
            try {
                progressDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        progressDialog = null
    }

    /**
     * A dialog that is tracked but hidden reports false, which is what makes the simple
     * showLoading call show again.
     */
    fun isShowLoading(): Boolean =
        if (progressDialog == null) {
            false
        } else progressDialog!!.isShowing

    /**
     * Throws a NullPointerException when nothing is tracked, so call it after a showLoading
     * overload. For example, dimAmount 0f with alpha 1f gives an opaque dialog with no dimming
     * behind it.
     */
    fun setAlpha(dimAmount: Float, alpha: Float) {
        val lp = progressDialog!!.window!!.attributes
        lp.dimAmount = dimAmount
        lp.alpha = alpha
        progressDialog!!.window!!.attributes = lp
        progressDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun showLoading(
        context: Context,
        message: String?
    ) {

        // Reuses the tracked simple dialog and its first context, while a titled one is dismissed
        // first; the cancel listener drops the reference so a back press forces a rebuild next time.
        if (progressDialog is ProgressDialog) {
            // The message lookup below fits only the custom layout, so a ProgressDialog left by
            // the titled path is dismissed and the field is cleared first.
            hideLoading()
        }
        if (progressDialog == null) {
            // The empty message leaves the text for the step below to set.
            progressDialog = getSimpleProgressDialog(
                context,
                "",
                DialogInterface.OnCancelListener { progressDialog = null })
        }
        // A null or empty message keeps the reused dialog's last text. For example, "Saving" from
        // an earlier call stays visible when the next call passes "".
        if (!TextUtils.isEmpty(message)) {
            (progressDialog!!.findViewById<View>(R.id.progress_dialog_message) as TextView).text =
                message
        }
        // Repeated calls while the dialog is visible only update its text.
        if (!isShowLoading()) {
            progressDialog!!.show()
        }
    }

    fun showLoading(
        context: Context,
        @StringRes resId: Int
    ) {
        // Resolves the string and takes the reusable simple path, not the titled one.
        showLoading(context, context.getString(resId))
    }

    /**
     * From here down, the overloads fill cancelable, canceledOnTouchOutside and listener with
     * false, false and null, and all of them end in the last showLoading, which builds a
     * ProgressDialog.
     */
    fun showLoading(
        context: Context?,
        title: CharSequence?,
        @StringRes resId: Int
    ) {
        showLoading(context, title, resId, false)
    }

    fun showLoading(
        context: Context?,
        title: CharSequence?,
        @StringRes resId: Int,
        cancelable: Boolean
    ) {
        showLoading(context, title, resId, cancelable, false)
    }

    fun showLoading(
        context: Context?,
        title: CharSequence?,
        @StringRes resId: Int,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean
    ) {
        showLoading(context, title, resId, cancelable, canceledOnTouchOutside, null)
    }

    fun showLoading(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?
    ) {
        showLoading(context, title, message, false)
    }

    fun showLoading(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        cancelable: Boolean
    ) {
        showLoading(context, title, message, cancelable, false)
    }

    fun showLoading(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean
    ) {
        showLoading(context, title, message, cancelable, canceledOnTouchOutside, null)
    }

    /**
     * With a listener but no outside-touch flag, canceledOnTouchOutside is passed as false.
     */
    fun showLoading(
        context: Context?,
        title: CharSequence?,
        resId: Int,
        cancelable: Boolean,
        listener: DialogInterface.OnCancelListener?
    ) {
        showLoading(context, title, resId, cancelable, false, listener)
    }

    fun showLoading(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        cancelable: Boolean,
        listener: DialogInterface.OnCancelListener?
    ) {
        showLoading(context, title, message, cancelable, false, listener)
    }

    /**
     * A null context does nothing; otherwise the resource is resolved here, so an unknown resId
     * throws before any dialog changes.
     */
    fun showLoading(
        context: Context?, title: CharSequence?, resId: Int, cancelable: Boolean = false
        , canceledOnTouchOutside: Boolean = false, listener: DialogInterface.OnCancelListener? = null
    ) {
        if (context == null) return
        val message = context.resources.getString(resId)
        showLoading(context, title, message, cancelable, canceledOnTouchOutside, listener)
    }

    /**
     * Always replaces the tracked dialog: an earlier one of either kind is dismissed first, and a
     * null context returns without touching it.
     */
    fun showLoading(
        context: Context?, title: CharSequence?, message: CharSequence?, cancelable: Boolean = false
        , canceledOnTouchOutside: Boolean = false, listener: DialogInterface.OnCancelListener? = null
    ) {
        if (context == null) return
        if (progressDialog != null) {
            hideLoading()
        }
        // ProgressDialog.show builds, shows and returns the dialog with indeterminate false. No
        // listener here clears the field on cancel, so a cancelled dialog stays tracked until the
        // next show or hideLoading.
        progressDialog =
            ProgressDialog.show(context, title, message, false, cancelable, listener)
        // Applied after showing because ProgressDialog.show takes no outside-touch argument.
        progressDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }
}
