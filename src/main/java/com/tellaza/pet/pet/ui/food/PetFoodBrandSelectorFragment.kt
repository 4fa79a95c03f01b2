/*
 * Shows the pet food brands in a list with a floating section header and a side IndexBar, and
 * opens the food list when a brand is tapped. initView sets up the adapter, a single
 * LinearLayoutManager shared by the RecyclerView and the IndexBar, the header decoration and a
 * divider, and then starts a refresh. Loaded data goes through onResponseSuccess, which sorts it
 * and passes that same list to the base class, the IndexBar and the decoration. initView must run
 * before onResponseSuccess, because onResponseSuccess dereferences mDecoration with !!.
 */
package com.tellaza.pet.pet.ui.food

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.tellaza.base.fragment.BaseFragment
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.mvvm.view.MVVMBaseListFragment
import com.tellaza.pet.pet.R
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/pet/FragmentPetFoodBreedSelector")
class PetFoodBrandSelectorFragment : MVVMBaseListFragment<PetFoodBrandViewModel, PetFoodBrandBean>() {

    /**
     * Created in initView and given each loaded list in onResponseSuccess; it stays null until
     * initView runs.
     */
    private var mDecoration: SuspensionDecoration? = null

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_food_breed_selector
    }

    override fun initView() {
        // mAdapter is assigned before it is attached, so the field and the RecyclerView hold the
        // same instance built over mDataList.
        mAdapter = getAdapter()
        recyclerView.adapter = mAdapter
        // The IndexBar below receives this same manager object, so replacing one without the other
        // separates the bar from this list.
        val manager = LinearLayoutManager(context?.applicationContext)
        recyclerView.layoutManager = manager
        // 悬浮头
        mDecoration = SuspensionDecoration(context?.applicationContext, null)
        recyclerView.addItemDecoration(mDecoration!!)
        // 分割线
        recyclerView.addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(requireContext(), R.color.base_windows_background_gray),
                SizeUtils.dp2px(getSpaceDecoration().toFloat())
            )
        )

        smartRefreshLayout.setOnRefreshListener(this)
        // view!! requires initView to run after the fragment's view has been created.
        val indexBar = view!!.findViewById<IndexBar>(R.id.indexBar)
        indexBar.setNeedRealIndex(false)
        indexBar.setmLayoutManager(manager)

        // super.initView runs after the local setup and before autoRefresh, which triggers the
        // first refresh.
        super.initView()
        smartRefreshLayout.autoRefresh()
        // Load-more is turned off, so the list is filled only by refresh.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun getAdapter(): PetFoodBrandAdapter {
        val adapter: PetFoodBrandAdapter = PetFoodBrandAdapter(mDataList)
        // Only an existing item with a non-null id opens the food list. The brand is passed whole
        // as INTENT_EXTRA_DATA to the fragment routed at /pet/FragmentPetFoodSelector, which is
        // pushed with start.
        adapter.setOnItemClickListener { quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (adapter.getItem(i) != null) {
                val item = adapter.getItem(i)!!
                if (item.id != null) {
                    start(
                        ARouter.getInstance().build("/pet/FragmentPetFoodSelector").withObject(
                            "INTENT_EXTRA_DATA",
                            adapter.getItem(i)
                        ).navigation() as BaseFragment
                    )
                }

            }
        }
        return adapter
    }

    override fun onResponseSuccess(data: List<PetFoodBrandBean>) {
        val indexBar = view!!.findViewById<IndexBar>(R.id.indexBar)
        // Sorting happens before super.onResponseSuccess so that the base class already receives
        // the sorted list. The IndexBar and the decoration then get that same list, which keeps
        // their positions in step with the adapter's.
        indexBar.dataHelper.sortSourceDatas(data)
        super.onResponseSuccess(data)
        val indexBar1 = view!!.findViewById<IndexBar>(R.id.indexBar)
        indexBar1.setmSourceDatas(data)
        indexBar1.invalidate()
        mDecoration!!.setmDatas(data)

    }

    override fun initDataObserver() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
