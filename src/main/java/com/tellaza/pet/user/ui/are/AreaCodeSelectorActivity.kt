/*
 * Lets the user pick a country area code from an alphabetically indexed list that can be filtered
 * by typing. A pull-to-refresh triggers the load. Typed text goes to AreaCodeViewModel.search,
 * whose searchLiveData result comes back through onResponseSuccess. That method sorts the list and
 * hands the same list to the adapter, the side IndexBar and the sticky-header decoration. Tapping
 * a row returns the chosen bean to the caller and closes the screen.
 */
package com.tellaza.pet.user.ui.are

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.tellaza.base.widget.edittext.DeleteEditText
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.pet.user.R
import com.tellaza.pet.user.model.AreaCodeBean

/**
 * 国家区号选择Activity
 */
@Route(path = "/user/AreaCodeSelector")
class AreaCodeSelectorActivity : MVVMBaseListActivity<AreaCodeViewModel, AreaCodeBean>() {

    /**
     * Set in initView and dereferenced with !! in onResponseSuccess, so initView must run before
     * any data arrives.
     */
    private var mDecoration: SuspensionDecoration? = null

    override fun getLayoutId(): Int {
        return R.layout.user_activity_are_code_selector
    }

    override fun initView() {
        // The adapter must be set before the list is bound, because the base class shares
        // mDataList with it.
        mAdapter = getAdapter()
        getRecyclerView().adapter = mAdapter
        val manager = LinearLayoutManager(applicationContext)
        getRecyclerView().layoutManager = manager
        mDecoration = SuspensionDecoration(applicationContext, null)
        getRecyclerView().addItemDecoration(mDecoration!!)
        //如果add两个，那么按照先后顺序，依次渲染。
        getRecyclerView().addItemDecoration(
                DividerDecoration(ContextCompat.getColor(applicationContext, R.color.base_windows_background_gray),
                        SizeUtils.dp2px(getSpaceDecoration())))
        // The refresh callback is this activity, so autoRefresh below starts the first load
        // through the base list class.
        getSmartRefreshLayout().setOnRefreshListener(this)
        findViewById<IndexBar>(R.id.indexBar).also {
            // The index bar is given the same layout manager as the list, so tapping a letter can
            // scroll the RecyclerView.
            it.setNeedRealIndex(false)
            it.setmLayoutManager(manager)
        }
        getSmartRefreshLayout().autoRefresh()
        // The full list arrives in one load, so paging is turned off.
        getSmartRefreshLayout().setEnableLoadMore(false)
        initListener()
    }

    private fun initListener() {
        findViewById<DeleteEditText>(R.id.edit_search).addTextChangedListener(
                object : TextWatcher {

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Runs a new filter on every keystroke; an empty field makes search return
                        // the whole list.
                        mViewModel.search(s.toString())
                    }

                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                                   after: Int) {
                    }
                })
    }

    override fun initDataObserver() {
        // Only search results are observed here, so each filter result replaces the shown list
        // through onResponseSuccess.
        mViewModel.searchLiveData.observe(this, Observer {
            onResponseSuccess(it)
        })
    }

    override fun onResponseSuccess(data: List<AreaCodeBean>) {
        findViewById<IndexBar>(R.id.indexBar).also {indexBar->
            indexBar.dataHelper.sortSourceDatas(data)
            super.onResponseSuccess(data)
            indexBar.setmSourceDatas(data)
            indexBar.invalidate()
        }
        // Gives the decoration the same sorted list so it can draw a letter header above each
        // group.
        mDecoration!!.setmDatas(data)
    }

    override fun getAdapter(): AreaCodeAdapter {
        val areaCodeAdapter = AreaCodeAdapter(mDataList)
        areaCodeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = areaCodeAdapter.getItem(position)
            // The caller reads the chosen AreaCodeBean from the "RESULT_DATA" extra, so this
            // screen must be started for a result.
            setResult(Activity.RESULT_OK,
                    Intent().putExtra("RESULT_DATA", item))
            finish()
        }
        return areaCodeAdapter
    }
}
