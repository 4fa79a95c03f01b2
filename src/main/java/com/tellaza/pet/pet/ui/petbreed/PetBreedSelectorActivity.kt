/*
 * Lets the user pick a pet breed from a list sorted for an alphabet index bar, optionally choosing
 * dog or cat first. The category comes in as a router extra; when it is 0 a chooser panel is
 * shown, and pressing Next hides it and asks the view model to load breeds for the chosen
 * category. Search text goes to the view model, and the filtered list returns through
 * searchLiveData into onResponseSuccess, which sorts it and feeds the adapter, index bar and
 * sticky header decoration together. Tapping a breed either returns it as an activity result or
 * opens the pet info screen, depending on the change-info flag.
 */
package com.tellaza.pet.pet.ui.petbreed

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.pet.pet.R
import kotlinx.android.synthetic.main.pet_activity_pet_breed_selector.*

@Route(path = "/pet/PetBreedSelector")
class PetBreedSelectorActivity : MVVMBaseListActivity<PetBreedViewModel, PetBreedBean>() {

    // 1 means cat and 2 means dog, as bound to the two category buttons; 0 means no category yet,
    // which makes the chooser panel visible.
    @Autowired(name = "PET_CATEGORY_ID")
    @JvmField
    var mCategoryId = 0
    // When true, a picked breed is sent back to the caller instead of opening the next screen, and
    // back presses leave straight away.
    @Autowired(name = "PET_CHANGE_INFO")
    @JvmField
    var isChangePetInfo: Boolean = false
    // Kept so onResponseSuccess can give it the same list the adapter shows, keeping its sticky
    // headers in line with the rows.
    private var mDecoration: SuspensionDecoration? = null

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_breed_selector
    }

    override fun initDataObserver() {
        mViewModel.searchLiveData.observe(this, {
            onResponseSuccess(it)
        })
    }

    override fun initView() {
        mAdapter = getAdapter()
        getRecyclerView().adapter = mAdapter
        val layoutManager = LinearLayoutManager(applicationContext)
        getRecyclerView().layoutManager = layoutManager
        mDecoration = SuspensionDecoration(applicationContext, null)
        // Added before the divider, so it is drawn first.
        getRecyclerView().addItemDecoration(mDecoration!!)
        //如果add两个，那么按照先后顺序，依次渲染。
        getRecyclerView().addItemDecoration(DividerDecoration(ContextCompat.getColor(applicationContext, R.color.base_windows_background_gray), SizeUtils.dp2px(getSpaceDecoration())))
        getSmartRefreshLayout().setOnRefreshListener(this)
        val indexBar = indexBar
        indexBar.setNeedRealIndex(false)
        indexBar.setmLayoutManager(layoutManager)
        // This fires onRefresh, which loads with whatever category is set now, so with no category
        // passed the first load uses 0.
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
        cl_category_selector.visibility = if (mCategoryId == 0) View.VISIBLE else View.GONE
        iv_category_dog.setOnClickListener { setCategory(2) }
        iv_category_cat.setOnClickListener { setCategory(1) }
        btn_next.setOnClickListener {
            cl_category_selector.visibility = View.GONE
            // The list is loaded only through this call or a refresh; picking a category alone
            // does not reload.
            mViewModel.loadPetBreedList(mCategoryId)
        }
        initListener()
    }

    private fun initListener() {
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(text: Editable) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on every keystroke, including when onRefresh clears the field, which
                // searches with an empty keyword and republishes the view model's current list
                // unfiltered.
                mViewModel.search(text.toString())
            }
        })
    }

    override fun onBackPressedSupport() {
        // With the panel hidden outside change-info mode, the first back press reopens the
        // category chooser instead of closing the screen.
        if (!isChangePetInfo && cl_category_selector.visibility == View.GONE) {
            cl_category_selector.visibility = View.VISIBLE
        } else {
            super.onBackPressedSupport()
        }
    }

    private fun setCategory(categoryId: Int) {
        this.mCategoryId = categoryId
        iv_category_dog.setImageResource(if (categoryId == 2) R.mipmap.ic_dog_selected else R.mipmap.ic_dog_normal)
        iv_category_cat.setImageResource(if (categoryId == 1) R.mipmap.ic_cat_selected else R.mipmap.ic_cat_normal)
        // Both buttons pass a nonzero id, so any pick enables Next.
        btn_next.isEnabled = categoryId != 0
    }

    override fun getAdapter(): PetBreedAdapter {
        val adapter = PetBreedAdapter(mDataList)
        adapter.setOnItemClickListener { _, _, position ->
            if (isChangePetInfo) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("PET_BREED", adapter.getItem(position))
                bundle.putInt("PET_CATEGORY_ID", mCategoryId)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                ARouter.getInstance().build("/pet/PetInfo")
                        .withSerializable("PET_BREED", adapter.getItem(position))
                        .withInt("PET_CATEGORY_ID", mCategoryId)
                        .navigation()
            }
        }
        return adapter
    }

    public override fun onRefresh(refreshlayout: RefreshLayout) {
        mViewModel.loadPetBreedList(mCategoryId)
        // Clearing the box makes the shown list match the full list again rather than a stale
        // filter.
        edit_search.text.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills mCategoryId and isChangePetInfo from the route's extras; without it both keep
        // their defaults of 0 and false.
        ARouter.getInstance().inject(this)
    }

    override fun onResponseSuccess(data: List<PetBreedBean>) {
        // The list is sorted before it reaches the adapter, so rows, index bar letters and header
        // decoration all follow the same order.
        indexBar.dataHelper.sortSourceDatas(data)
        super.onResponseSuccess(data)
        indexBar.setmSourceDatas(data)
        indexBar.invalidate()
        mDecoration!!.setmDatas(data)
    }
}
