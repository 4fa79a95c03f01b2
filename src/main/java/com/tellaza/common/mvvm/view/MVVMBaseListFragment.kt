/*
 * Connects a refreshable list screen to a ListBaseViewModel. onCreate builds the view model and
 * observes two streams: load states are turned into LoadSir layouts, toasts and refresh-indicator
 * resets, and each posted list replaces the adapter's contents. A pull-to-refresh or retry ends in
 * `mViewModel.loadData()`, whose results come back through those observers.
 */
package com.tellaza.common.mvvm.view

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.base.fragment.BaseListFragment
import com.tellaza.base.loadsir.LoadingCallBack
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.CommonUtil

abstract class MVVMBaseListFragment<VM : ListBaseViewModel<*, D>, D> : BaseListFragment<D>() {
    protected lateinit var mViewModel: VM
    /**
     * The LoadSir service is registered on the activity the first time a show method reads it, so
     * the fragment must be attached by then.
     */
    open val mLoadService: LoadService<*> by lazy { LoadSir.getDefault().register(activity) {
        onRetryBtnClick()
    } }


    private val observer: Observer<State> by lazy {
        Observer<State> {

            // ERROR and NETWORK_ERROR share the same handling, and so do TIP and AUTH_FAIL, so
            // each pair looks the same to the user.
            when(it.code){
                StateType.SUCCESS -> {
                    showSuccess()
                }
                StateType.ERROR -> {
                    showError(it.message)
                }
                StateType.EMPTY -> {
                    showEmpty()
                }
                StateType.LOADING -> {
                    showLoading()
                }
                StateType.NETWORK_ERROR -> {
                    showError(it.message)
                }
                StateType.TIP -> {
                    showTip(it.message)
                }
                StateType.AUTH_FAIL -> {
                    showTip(it.message)
                }
            }

        }
    }

    abstract fun initDataObserver()

    open fun initViewModel(){
        // The view model class is resolved from this fragment's generic type argument
        val viewModelClass : Class<VM> = CommonUtil.getClass(this)
        // Both observers use the fragment itself as lifecycle owner, so they are set up once in
        // onCreate rather than for each view.
        mViewModel = ViewModelProvider(this).get(viewModelClass)
        mViewModel.loadState.observe(this,observer)
        mViewModel.dataListLiveData.observe(this,{
            onResponseSuccess(it)
        })
        // Runs after the base observers, so subclasses can add their own LiveData observers to the
        // ready `mViewModel`.
        initDataObserver()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.loadData()
    }

    open fun onResponseSuccess(data:List<D>){
        // Each response replaces the whole list rather than appending, so paging would need an
        // override.
        mDataList.clear()
        mDataList.addAll(data)
        mAdapter.notifyDataSetChanged()
        hideRefreshState()
    }


    override fun onRetryBtnClick() {
        // The retry does not call loadData directly: autoRefresh starts the refresh animation,
        // which leads to onRefresh and then loadData.
        smartRefreshLayout.autoRefresh()
    }


    open fun showEmpty() {
        mLoadService.showCallback(SuccessCallback::class.java)
        mDataList.clear()
        mAdapter.notifyDataSetChanged()
        showMessage(getString(com.tellaza.common.R.string.nothing))
        hideRefreshState()
    }

    open fun showError(msg: CharSequence) {
        // Switches back to the content layout so the list stays visible under the error message.
        mLoadService.showCallback(SuccessCallback::class.java)
        hideRefreshState()
        showMessage(msg)
    }

    open fun showLoading() {
        mLoadService.showCallback(LoadingCallBack::class.java)
    }

    open fun showSuccess() {
        mLoadService.showCallback(SuccessCallback::class.java)
    }

    open fun showTip(msg: CharSequence) {
        ToastUtils.showShort(msg)
    }

}
