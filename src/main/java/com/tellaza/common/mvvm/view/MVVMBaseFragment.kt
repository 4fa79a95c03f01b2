/*
 * Fragment counterpart of MVVMBaseActivity: in onViewCreated it creates the ViewModel and observes
 * loadState. It reports states by switching the pages of a LoadService registered on the host
 * activity, not with a dialog. The LoadService is created lazily, so the first show call registers
 * it, and its retry action calls onRetryBtnClick. Tips here are only toasts and change no page.
 */
package com.tellaza.common.mvvm.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tellaza.base.activity.BaseActivity
import com.tellaza.base.fragment.BaseFragment
import com.tellaza.base.loadsir.ErrorCallBack
import com.tellaza.base.loadsir.LoadingCallBack
import com.tellaza.common.R
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.CommonUtil
import com.kingja.loadsir.callback.SuccessCallback

abstract class MVVMBaseFragment<VM : BaseViewModel<*>> : BaseFragment() {

    /**
     * ViewModel
     */
    protected lateinit var mViewModel: VM

    /**
     * LoadService
     */
    open val mLoadService: LoadService<*> by lazy { LoadSir.getDefault().register(activity) { onRetryBtnClick() } }
    /** * 创建LiveData数据观察者 */
    private val observer: Observer<State> by lazy {
        // ERROR shows a toast and the error page; NETWORK_ERROR only shows a toast here and never
        // switches the LoadService page.
        Observer<State> { it ->
            when (it.code) {
                StateType.SUCCESS -> showSuccess()
                StateType.ERROR -> {
                    showTip(it.message)
                    showError()
                }
                StateType.EMPTY -> showEmpty()
                StateType.LOADING -> showLoading()
                StateType.NETWORK_ERROR -> showTip(it.message)
                StateType.AUTH_FAIL -> authFail(it)
                StateType.TIP ->showTip(it.message)
            }
        }
    }

    /** * 身份校验失败处理 */
    open fun authFail(it: State) {
        val activity = activity
        // When the host is not a BaseActivity, an auth failure is ignored: no dialog and no
        // logout.
        if (activity is BaseActivity) {

            // Confirming logs out and finishes the host activity, not just this fragment.
            activity.showWarningDialog(it.message, getString(R.string.confirm), { dialog,_ ->
                LoginServiceImplWarp.logout()
                dialog.dismiss()
                (this.activity as BaseActivity?)?.finish()
            })
        }
    }
    open fun initViewModel(){
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        // Observing with viewLifecycleOwner ties the observer to the view, so it is dropped when
        // the view is destroyed and added again when the view is recreated; this is why setup runs
        // from onViewCreated.
        mViewModel.loadState.observe(viewLifecycleOwner,observer)
        initDataObserver()
    }
    abstract fun initDataObserver()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       // The ViewModel and its observers are in place before the base onViewCreated runs.
       initViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 点击重试
     */
    open fun onRetryBtnClick() {
    }

    /**
     * 显示加载失败
     */
    open fun showError() {
        // Swaps the content for the error page, which stays until another show call replaces it.
        mLoadService.showCallback(ErrorCallBack::class.java)
    }


    /**
     * 显示无数据
     */
    open fun showEmpty() {
        // As in MVVMBaseListFragment: the loading page gives way to the content, which shows the
        // empty result itself.
        mLoadService.showCallback(SuccessCallback::class.java)
    }
    /**
     * 显示加载中
     */
    open fun showLoading() {
        mLoadService.showCallback(LoadingCallBack::class.java)
    }

    /**
     * 显示加载成功
     */
    open fun showSuccess() {
        mLoadService.showCallback(SuccessCallback::class.java)

    }

    /**
     * 提示
     */
    open fun showTip(msg: CharSequence) {
        Toast.makeText(activity , msg ,Toast.LENGTH_SHORT).show()
    }

}
