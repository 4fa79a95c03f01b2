/*
 * Home pager screen that shows one device page per pet, or a single "all" page when there are no
 * pets. loadData runs from initView, onResume, pull-to-refresh and pet-change events. Each pet
 * list delivered by the view model, including the empty list from showEmpty, rebuilds the titles,
 * the tabs and the fragments. Those are then rebound to HomeRoomPagerAdapter.
 */
package com.tellaza.pet.home.ui.pager

import app.event.LiveEventBus
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tellaza.base.utils.ProgressUtil
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseFragment
import com.tellaza.pet.home.R
import com.tellaza.pet.home.model.DeviceRoomBean
import com.tellaza.pet.home.ui.HomeDeviceViewModel
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.home_fragment_home_view_pager.*

/**
 * 描述：首页view page
 */
@Route(path = "/home/MainViewPager")
class HomeViewPageFragment : MVVMBaseFragment<HomeDeviceViewModel>(), OnRefreshListener {

    // The tab titles, handed by reference to the adapter for getPageTitle.
    private val mTitleList = ArrayList<DeviceRoomBean>()
    private val petList = ArrayList<PetInfoBean>()
    private lateinit var mHomeRoomPagerAdapter : HomeRoomPagerAdapter
    private lateinit var mAllDevRoom : DeviceRoomBean

    private fun initData() {
        mViewModel.loadData()
    }

    // Reads petList, so the caller must fill it first. The tabs are cleared and re-added here.
    // With no pets, one "all" entry with petId "0" is also appended to mTitleList. For example,
    // zero pets gives 1 page and 1 title, and two pets give 2 pages and the 2 titles from
    // onResSuccess.
    private fun initFragments(): MutableList<Fragment> {
        val fragments = ArrayList<Fragment>()
        indicator.removeAllTabs()
        if (petList.isEmpty()){
            fragments.add(ARouter.getInstance().build("/device/HomeDevice").navigation() as Fragment)
            mAllDevRoom = DeviceRoomBean("0","all")
            mTitleList.add(mAllDevRoom)
            indicator.addTab(indicator.newTab().setText(mAllDevRoom.name))
        }
        for (pet in petList) {
            val f = ARouter.getInstance().build("/device/HomeDevice")
                .withSerializable("PET_INFO_DATA", pet)
                .withString("INTENT_EXTRA_DATA", pet.pid).navigation()
            fragments.add(f as Fragment)
            indicator.addTab(indicator.newTab().setText(pet.name))
        }
        return fragments
    }

    private fun initListener() {
        smart_refresh_layout.setOnRefreshListener(this)// this fragment handles onRefresh
        smart_refresh_layout.setEnableLoadMore(false)
    }

    // Order matters: the titles and petList are refilled before initFragments reads petList. The
    // adapter then receives fragments and titles of matching length.
    private fun onResSuccess(it: List<PetInfoBean>){
        ProgressUtil.hideLoading()

        mTitleList.clear()
        for (bean in it) {
            mTitleList.add(DeviceRoomBean(bean.pid,bean.name))
        }
        petList.clear()
        petList.addAll(it)
        recycler_pet.updateData(it)
        mHomeRoomPagerAdapter.bindData(initFragments(),mTitleList)
        smart_refresh_layout.finishRefresh(500)
    }

    override fun getLayoutId(): Int = R.layout.home_fragment_home_view_pager

    override fun initDataObserver() {
        // Device data only ends the refresh animation; the pages show the devices themselves.
        mViewModel.dataListLiveData.observe(this, Observer {
            smart_refresh_layout.finishRefresh(500)
        })
        mViewModel.petListLiveData.observe(this, Observer {
            onResSuccess(it)
        })

        // 监听宠物改变 然后刷新宠物列表
        LiveEventBus.observe("BUS_TAG_PET_INFO_CHANGE").observe(this, Observer<Any?> {
            //重新获取一次主页横滑栏数据
            mViewModel.loadData()
        })
    }

    override fun initView() {
        mHomeRoomPagerAdapter = HomeRoomPagerAdapter(childFragmentManager)
        // petList is still empty at this point, so the first binding shows the single "all" page
        // until the pets arrive.
        mHomeRoomPagerAdapter.bindData(initFragments(), mTitleList)
        viewpager.setAdapter(mHomeRoomPagerAdapter)
        // Keeps up to 9 pages on each side alive, so switching pets usually does not recreate
        // fragments.
        viewpager.setOffscreenPageLimit(9)
        indicator.setupWithViewPager(viewpager, false)
        recycler_pet.setViewpager(viewpager)
        initListener()
        initData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.loadData()
        ProgressUtil.showLoading(requireContext(), "")
    }

    // The data is reloaded every time the fragment resumes, in addition to the load in initView.
    override fun onResume() {
        super.onResume()
        mViewModel.loadData()
    }

    override fun showEmpty() {
        super.showEmpty()
        smart_refresh_layout.finishRefresh(500)
        // The empty list makes the screen fall back to the single "all" page.
        onResSuccess(ArrayList())
    }




    override fun showTip(msg: CharSequence) {
        super.showTip(msg)
        smart_refresh_layout.finishRefresh(500)
        ProgressUtil.hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
