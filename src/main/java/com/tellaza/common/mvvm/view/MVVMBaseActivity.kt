/*
 * Base activity that creates its ViewModel in onCreate and turns each State on the ViewModel's
 * loadState into a UI reaction: ProgressUtil's loading dialog, a toast, or a logout warning on
 * auth failure. Subclasses add their own observers in initDataObserver and may override the open
 * show methods. Tips and the back key both end by hiding the loading dialog.
 */
package com.tellaza.common.mvvm.view

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tellaza.base.activity.BaseActivity
import com.tellaza.base.utils.ProgressUtil
import com.tellaza.common.R
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.CommonUtil
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent

abstract class MVVMBaseActivity<VM : BaseViewModel<*>> : BaseActivity() {

    lateinit var mViewModel: VM
        protected set

    /** * 创建LiveData数据观察者 */
    private val observer: Observer<State> by lazy {
        Observer<State> { it ->
            when (it.code) {
                StateType.SUCCESS -> showSuccess()
                StateType.ERROR -> showTip(it.message)
                StateType.EMPTY -> showEmpty()
                StateType.LOADING -> showLoading()
                StateType.NETWORK_ERROR -> showTip(it.message)
                StateType.AUTH_FAIL -> authFail(it)
                StateType.TIP ->showTip(it.message)
                else -> {}
            }
        }
    }

    /** * 身份校验失败处理 */
    open fun authFail(it: State) {
        // Confirming logs out, closes the dialog and finishes this activity.
        showWarningDialog(it.message, getString(R.string.confirm), { dialog,_ ->
            LoginServiceImplWarp.logout()
            dialog.dismiss()
            finish()
        })
    }

    open fun initViewModel(){
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        // mViewModel is set before any observer, so initDataObserver can use it.
        mViewModel.loadState.observe(this,observer)
        initDataObserver()
    }

    abstract fun initDataObserver()

    /**
     * 点击重试
     */
    open fun onRetryBtnClick() {
    }

    override fun onBackPressedSupport() {
       // While the loading dialog is showing, back only hides it and the activity stays open; a
       // second press then goes through.
       if (ProgressUtil.isShowLoading()){
            showSuccess()
        }else{
           super.onBackPressedSupport()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       initViewModel()
        // Push start is reported only once the stored flag is false; with no stored value, the
        // default of true skips it.
        if (!MMKV.defaultMMKV().decodeBool("first_launcher_app", true)) {
            PushAgent.getInstance(this).onAppStart()
        }
    }


   /**
    * 显示加载中
    */
    open fun showLoading() {
        ProgressUtil.showLoading(this,"")
    }
    /**
     * 显示空
     */
    open fun showEmpty() {
    }
    /**
     * 显示加载失败
     */
    open fun showError() {
    }
    /**
     * 显示成功
     */
    open fun showSuccess() {
        ProgressUtil.hideLoading()
    }

    /**
     * 提示
     */
    open fun showTip(msg: CharSequence) {
        showToast(msg)
        showSuccess()
    }

}
