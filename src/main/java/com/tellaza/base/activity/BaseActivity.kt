/*
 * Base screen that sets the subclass layout in onCreate, then in onPostCreate copies the activity
 * title into tv_title, makes btn_back call onBackPressedSupport and only then calls initView.
 * Subclass setup therefore runs after the title and back button are wired. Either view may be
 * missing from the layout, and then that step is skipped. It also offers toasts, a status bar
 * spacer and a one-button message dialog kept in mAlertDialog.
 */
package com.tellaza.base.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.BarUtils
import com.tellaza.base.R
import com.tellaza.base.utils.ZGToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import me.yokeyword.fragmentation.SupportActivity

abstract class BaseActivity : SupportActivity() {

    @LayoutRes
    protected abstract fun getLayoutId(): Int;

    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set inside super.onCreate, so views already exist when subclass code
        // after its own super call runs.
        setContentView(getLayoutId())
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        getTitleView()?.let {
            it.text = title
        }
        getLeftView()?.let {
            it.setOnClickListener {
                onBackPressedSupport()
            }
        }
        initView()
    }


    /**
     * 获取标题的View，用于改变标题
     */
    protected open fun getTitleView(): TextView? {
        return findViewById(R.id.tv_title)
    }

    /**
     * 获取返回键View，用于更改事件
     */
    protected open fun getLeftView(): View? {
        return findViewById(R.id.btn_back)
    }

    /**
     * Keeps the title view in step with later title changes, since onPostCreate copies the title
     * only once.
     */
    override fun setTitle(titleId: CharSequence?) {
        super.setTitle(titleId)
        getTitleView()?.let {
            it.text = titleId
        }
    }


    /**
     * Sizes the view_status_bar spacer to the status bar height and shows it; layouts without that
     * view are left unchanged.
     */
    protected fun showStatusBar() {
        val decorView: View = window.decorView
        // 设置状态栏高度
        val viewById: View? = decorView.findViewById(R.id.view_status_bar)
        viewById?.let {
            it?.layoutParams?.height = BarUtils.getStatusBarHeight()
            viewById.visibility = View.VISIBLE
        }
    }

    fun showToast(@StringRes resId: Int) {
        ZGToastUtils.showShortToast(applicationContext, resId)
    }

    fun showToast(msg: CharSequence) {
        // Empty messages are dropped so no blank toast appears; the resource overload makes no
        // such check.
        if (msg.isNotEmpty()) {
            ZGToastUtils.showShortToast(applicationContext, msg.toString())
        }
    }

    /**
     * 警告 弹窗
     */
    internal var mAlertDialog: AlertDialog? = null

    /**
     * 展示确认弹窗
     */
    open fun showWarningDialog(tipStr: String, confirm: String, listener: DialogInterface.OnClickListener?) {
        // Without a listener no dialog is shown at all.
        if (listener == null) {
            return
        }
        // The empty stream completes on the main thread, so the dialog is built in
        // doOnComplete rather than on the caller's thread.
        Observable.empty<Any>()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { mAlertDialog = null }
            .doOnComplete {
                if (null != mAlertDialog && mAlertDialog!!.isShowing) {
                    return@doOnComplete
                }
                mAlertDialog = AlertDialog.Builder(this)
                    .setMessage(tipStr)
                    .setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        if (null != mAlertDialog && mAlertDialog!!.isShowing && keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                        }
                        false
                    })
                    .setPositiveButton(confirm, listener)
                    .create()
                // Touches outside do not dismiss the dialog; the key listener returns false, so
                // the back key keeps its default handling.
                mAlertDialog!!.setCanceledOnTouchOutside(false)
                // Any exception from show() is printed and not passed on to the caller.
                try {
                    mAlertDialog?.let {
                        it.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .subscribe()
    }

}
