/*
 * Manages one shared loading dialog through a private field of its own. The two-argument
 * showLoading reuses a Dialog built from a custom layout and paints its message white. The titled
 * overloads chain down to one method that swaps in a new ProgressDialog. isShowLoading is a
 * read-only property. hideLoading clears the field, and setAlpha restyles the window of whatever
 * the field holds.
 */
package com.tellaza.base.utils

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.tellaza.base.R

object ProgressUtil2 {

    /**
     * Its type tells the two show paths apart: a ProgressDialog comes from the titled path and a
     * plain Dialog from the reusable one, and null means nothing is on screen.
     */
    private var progressDialog: Dialog? = null

    /**
     * Returns an untracked, non-cancelable horizontal dialog with determinate progress; title and
     * message are applied only when non-empty. Showing, progress updates and dismissal stay with
     * the caller.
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

    fun getSimpleProgressDialog(mContext: Context, message: String?): Dialog {
        return getSimpleProgressDialog(mContext, message, null)
    }

    /**
     * Back press cancels the dialog and fires the optional listener, but outside touches are
     * ignored. The result is not stored in the field.
     */
    fun getSimpleProgressDialog(
        mContext: Context,
        message: String?,
        onCancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        val progressDialog = Dialog(mContext, R.style.base_dialog_style)
        progressDialog.setContentView(R.layout.base_progress_dialog)
        // Needs a TextView with id progress_dialog_message in base_progress_dialog, or the cast
        // throws.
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
     * Exceptions from dismiss, such as those raised once the window is gone, are printed and
     * swallowed. The field is nulled either way.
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
     * Reads false both when nothing is tracked and when the tracked dialog has been hidden.
     */
    val isShowLoading: Boolean
        get() = if (progressDialog == null) {
            false
        } else progressDialog!!.isShowing

    /**
     * Requires a tracked dialog with a window, since every access is forced. An alpha of 0.5f, for
     * instance, makes the dialog window half transparent.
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

        // A ProgressDialog from the titled path lacks the message view this path writes to, so it
        // is dropped. A plain Dialog is kept and reused, even if it came from a different context.
        if (progressDialog is ProgressDialog) {
            hideLoading()
        }
        if (progressDialog == null) {
            // The cancel listener nulls the field so that a back-pressed dialog is rebuilt next
            // time instead of being reshown.
            progressDialog = getSimpleProgressDialog(
                context,
                "",
                DialogInterface.OnCancelListener { progressDialog = null })
        }
        // A null or empty message leaves the previous text in place and skips the colour change.
        if (!TextUtils.isEmpty(message)) {
            val textView = (progressDialog!!.findViewById<View>(R.id.progress_dialog_message) as TextView)
            textView.text = message
            // White is set on every update, whatever colour the layout declares.
            textView.setTextColor(Color.WHITE)
        }
        // The dialog is shown only when it is not already visible, so back-to-back calls just
        // refresh the text.
        if (!isShowLoading) {
            progressDialog!!.show()
        }
    }

    fun showLoading(
        context: Context,
        @StringRes resId: Int
    ) {
        // Looks up the text and uses the reusable path above.
        showLoading(context, context.getString(resId))
    }

    /**
     * These overloads supply false, false and null for cancelable, canceledOnTouchOutside and
     * listener as needed, then reach the last method.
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
     * Forwards with canceledOnTouchOutside false and the given listener.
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
     * Returns early for a null context; an unknown resId throws from getString here.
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
     * A null context leaves the tracked dialog untouched; otherwise any tracked dialog is
     * dismissed first.
     */
    fun showLoading(
        context: Context?, title: CharSequence?, message: CharSequence?, cancelable: Boolean = false
        , canceledOnTouchOutside: Boolean = false, listener: DialogInterface.OnCancelListener? = null
    ) {
        if (context == null) return
        if (progressDialog != null) {
            hideLoading()
        }
        // The new dialog is stored without a cancel hook that clears the field, so it stays
        // tracked after a back press.
        progressDialog =
            ProgressDialog.show(context, title, message, false, cancelable, listener)
        // Set after creation because the static show call has no parameter for it.
        progressDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }
}
