/*
 * Base list activity that creates a ListBaseViewModel in onCreate, fills the adapter from its
 * dataListLiveData and turns loadState into ProgressUtil dialogs and messages. Pull to refresh and
 * the retry button both lead to mViewModel.loadData. Each list emission replaces the shown rows
 * and closes the refresh header. Unlike the other bases, an auth failure only shows a toast.
 */
package com.tellaza.common.mvvm.view

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.base.activity.BaseListActivity
import com.tellaza.base.utils.ProgressUtil
import com.tellaza.common.R
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.CommonUtil

abstract class MVVMBaseListActivity<VM : ListBaseViewModel<*, D>, D> : BaseListActivity<D>() {

    /**
     * ViewModel
     */
    protected lateinit var mViewModel: VM

    /** * 创建LiveData数据观察者 */
    private val observer: Observer<State> by lazy {
        Observer<State> { it ->
            when (it.code) {
                StateType.SUCCESS -> showSuccess()
                StateType.ERROR -> showError(it.message)
                StateType.EMPTY -> showEmpty()
                StateType.LOADING -> showLoading()
                StateType.NETWORK_ERROR -> showError(it.message)
                StateType.AUTH_FAIL -> showTip(it.message)
                StateType.TIP ->showTip(it.message)
            }
        }
    }

    open fun initViewModel(){
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        mViewModel.loadState.observe(this,observer)
        // Every emission goes to onResponseSuccess, so the last emitted list is what the adapter
        // shows.
        mViewModel.dataListLiveData.observe(this,Observer{
            onResponseSuccess(it)
        })
        initDataObserver()
    }

    abstract fun initDataObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.loadData()
    }

    /**
     * 请求成功执行
     */
    open fun onResponseSuccess(data: List<D>){
        //设置数据
        mDataList.clear()
        // Replaces rather than appends: rows [x, y, z] followed by data [a, b] leave [a, b].
        mDataList.addAll(data)
        //更新显示
        mAdapter.notifyDataSetChanged()
        //关闭刷新
        hideRefreshState()
    }


    /**
     * 点击重试
     */
    override fun onRetryBtnClick() {
        // Retry starts a refresh on the layout instead of loading directly, so the header shows
        // while onRefresh reloads.
        getSmartRefreshLayout().autoRefresh()
    }

    /**
     * 显示加载中
     */
    open fun showLoading() {
        ProgressUtil.showLoading(this,"")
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
    }

    /**
     * 显示错误
     */
    open  fun showError(msg: CharSequence) {
        // Both the dialog and the refresh header are closed, so no indicator keeps spinning after
        // a failure.
        ProgressUtil.hideLoading()
        hideRefreshState()
        showMessage(msg)

    }

    /**
     * 显示无数据
     */
    open  fun showEmpty() {
        ProgressUtil.hideLoading()
        showMessage(getString(R.string.nothing))
        hideRefreshState()
        // An empty list clears rows left from an earlier load and notifies the adapter.
        onResponseSuccess(ArrayList())
    }
}
