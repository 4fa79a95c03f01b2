/*
 * Lets the user pick a pet food brand from a letter-indexed list and returns it to the caller.
 * initView wires the adapter, a floating-header decoration, a divider, the index bar and the
 * search box, then starts a refresh. onRefresh requests brands for the injected category and
 * clears the search text. Each list passed to onResponseSuccess, including search results from
 * searchLiveData, is sorted and then given to the list, the index bar and the header decoration. A
 * tap ends the activity with the chosen bean.
 */
package com.tellaza.pet.pet.ui.food

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.base.widget.edittext.DeleteEditText
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.pet.pet.R

@Route(path = "/pet/PetFoodBreedSelector")
class PetFoodBrandSelectorActivity : MVVMBaseListActivity<PetFoodBrandViewModel, PetFoodBrandBean>() {

    @JvmField
    @Autowired(name = "PET_CATEGORY_ID")
    var mCategoryId = 0

    /**
     * Set in initView and dereferenced with !! in onResponseSuccess, so initView must run before
     * any data arrives.
     */
    private var mDecoration: SuspensionDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs only after super.onCreate returns; until then mCategoryId holds its
        // default 0.
        ARouter.getInstance().inject(this)
    }

    override fun getAdapter(): PetFoodBrandAdapter {
        val adapter = PetFoodBrandAdapter(mDataList)
        // Maps the tapped position back to its bean and returns it as the RESULT_DATA extra with
        // RESULT_OK.
        adapter.setOnItemClickListener { _, _, position ->
            val bean: PetFoodBrandBean = adapter.getItem(position) as PetFoodBrandBean

            setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_DATA", bean))
            finish()
        }

        return adapter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.getFoodBreedList(mCategoryId)
        // When the box held text, clearing it fires onTextChanged, so an empty search also reaches
        // the view model.
        findViewById<DeleteEditText>(R.id.edit_search).text.clear()
    }

    override fun onResponseSuccess(data: List<PetFoodBrandBean>) {
        //设置数据源
        findViewById<IndexBar>(R.id.indexBar).getDataHelper().sortSourceDatas(data)
        super.onResponseSuccess(data)

        //更新IndexBar
        findViewById<IndexBar>(R.id.indexBar).let {
            it.setmSourceDatas(data)
            it.invalidate()
        }
        //更新索引条
        mDecoration!!.setmDatas(data)
    }

    private fun initListener() {
        findViewById<DeleteEditText>(R.id.edit_search).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke sends the whole current text; the result comes back through
                // searchLiveData.
                mViewModel.search(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_food_breed_selector
    }

    override fun initDataObserver() {
        mViewModel.searchLiveData.observe(this, Observer { data: List<PetFoodBrandBean> ->
            onResponseSuccess(data)
        })
    }

    override fun initView() {
        mAdapter = getAdapter()
        getRecyclerView().adapter = mAdapter

        val layoutManager = LinearLayoutManager(applicationContext)
        getRecyclerView().layoutManager = layoutManager

        // Starts with no data; onResponseSuccess supplies it later through setmDatas.
        val itemDecoration =
            SuspensionDecoration(applicationContext, null).also {
                mDecoration = it
            }
        getRecyclerView().addItemDecoration(itemDecoration)

        //divider
        getRecyclerView().addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.base_windows_background_gray
                ), SizeUtils.dp2px(getSpaceDecoration())
            )
        )

        // With this as listener, a pull or autoRefresh calls onRefresh.
        getSmartRefreshLayout().setOnRefreshListener(this)

        findViewById<IndexBar>(R.id.indexBar).let {
            it.setNeedRealIndex(false)
            // The index bar shares the list's layout manager.
            it.setmLayoutManager(layoutManager)
        }

        // autoRefresh triggers the first load through onRefresh; load-more paging is then turned
        // off.
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
        initListener()
    }
}
