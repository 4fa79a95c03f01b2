/*
 * Screen that lists a device's sterilize timer plans and lets the user add, edit, toggle and
 * delete them. The whole plan set travels as one SterilizeSetBean. When sterilizeTimeLiveData
 * emits, the observer keeps the set in mSterilizeSetBean and shows its plans. Toggle and delete
 * rebuild the plans list and send the full set back through the view model, while add and edit
 * pass the set to the edit screen. The device and pet beans are filled by ARouter injection in
 * onCreate.
 */
package com.tellaza.pet.device.ui.sterilize

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.SterilizeItemBean
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R

@Route(path = "/device/HurlFoodSterilizeSetting")
class SterilizeListActivity :
    MVVMBaseListActivity<SterilizeListViewModel, SterilizeItemBean>() {

    /**
     * Null until the first response arrives; toggle and delete return early while it is null, and
     * add and edit pass it to the edit screen as is.
     */
    var mSterilizeSetBean: SterilizeSetBean? = null

    @JvmField
    @Autowired(name = "DEVICE_DATA")
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean: PetInfoBean = PetInfoBean()
    override fun getLayoutId(): Int {
        return R.layout.device_activity_sterilize_timer_list
    }

    override fun initDataObserver() {
        mViewModel.sterilizeTimeLiveData.observe(this,
            Observer<BaseResponse<SterilizeSetBean>> { response ->
                mSterilizeSetBean = response.data
                onResponseSuccess(response.data.plans)
                // The add button is enabled here, right after mSterilizeSetBean is stored, which
                // ties adding to having received a plan set.
                findViewById<Button>(R.id.btn_add).isEnabled = true
            })
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            // Add passes handler_type 0 through withInt, while item taps pass 1 together with
            // edit_position, so the edit screen can tell the two cases apart.
            ARouter.getInstance().build(
                "/device/HurlFoodSterilizeEdit"
            ).withSerializable("INTENT_EXTRA_DATA", mSterilizeSetBean).withSerializable(
                "DEVICE_DATA",
                mDeviceInfoBean
            ).withInt("handler_type", 0).navigation()
        }

        // autoRefresh fires onRefresh, which requests the plans; load-more is turned off because
        // the list arrives as one whole set.
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Autowired fields from the route extras; until then they hold the empty beans
        // created at declaration.
        ARouter.getInstance().inject(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.getSterilizeTimerFromDB(mDeviceInfoBean.uid)
        mViewModel.getSterilizeTimer(mDeviceInfoBean.uid)
    }

    override fun onResume() {
        super.onResume()
        // Requesting again on resume brings the list up to date after returning from the edit
        // screen.
        mViewModel.getSterilizeTimer(mDeviceInfoBean.uid)
    }

    override fun getAdapter(): SterilizeAdapter {
        var sterilizeAdapter=SterilizeAdapter(mDataList)
        sterilizeAdapter.setOnSwipeItemClickListener(object : SterilizeAdapter.OnSwipeItemClickListener{
            override fun onItemClick(position: Int) {
                ARouter.getInstance().build(
                    "/device/HurlFoodSterilizeEdit"
                ).withSerializable("DEVICE_DATA", mDeviceInfoBean).withSerializable(
                    "handler_type",
                    1
                ).withSerializable("edit_position", position)
                    .withSerializable("INTENT_EXTRA_DATA", mSterilizeSetBean).navigation()
            }

            override fun onItemLongClick(position: Int) {
                showDeleteDialog(position)
            }

            // Swipe delete and long press both lead to the same confirmation dialog.
            override fun onItemDeleteClick(position: Int) {
                showDeleteDialog(position)
            }

            override fun onCheckItemClick(position: Int) {
                if (mSterilizeSetBean == null) {
                    return
                }
                // A new list is built and assigned back as plans, but the item objects are shared,
                // so toggling changes the item held in the current set.
                val items: MutableList<SterilizeItemBean> = mutableListOf()
                items.addAll(mSterilizeSetBean!!.plans)
                // For a position past the end, no item changes, yet the set is still sent.
                if (position < items.size) {
                    val item: SterilizeItemBean = items[position]
                    if (item != null) {
                        // 0 becomes 1, and 1 or any other value becomes 0.
                        item.onOff = if (item.onOff == 0) 1 else 0
                    }
                }
                mSterilizeSetBean!!.plans = items
                mViewModel.setSterilizeTimerPlan(
                    mDeviceInfoBean.uid,
                    mSterilizeSetBean!!
                )
            }

        })
        return sterilizeAdapter
    }

    private fun showDeleteDialog(position: Int) {
        val deleteDialog: ConfirmDialog = ConfirmDialog.Builder(this)
            .setContentStr(getString(R.string.device_feeder_plan_feed_delete_plan_tip))
            .setConfirmStr(getString(R.string.delete),
                ConfirmDialog.ItemClickListener { dialog: ConfirmDialog ->
                    if (mSterilizeSetBean == null) {
                        return@ItemClickListener
                    }
                    val items: MutableList<SterilizeItemBean> = mutableListOf()
                    items.addAll(mSterilizeSetBean!!.plans)
                    // For a position beyond the list, removal is skipped, yet the unchanged set is
                    // still sent to deleteSterilizeTimer.
                    if (position < items.size) {
                        items.removeAt(position)
                    }
                    // plans is replaced before the call, so mSterilizeSetBean already reflects the
                    // deletion while the request is made.
                    mSterilizeSetBean!!.plans = items
                    mViewModel.deleteSterilizeTimer(
                        mDeviceInfoBean.uid,
                        mSterilizeSetBean!!
                    )
                    dialog.dismiss()
                }).setCancel(
                getString(R.string.cancel),
                ConfirmDialog.ItemClickListener { dialog: ConfirmDialog ->
                    dialog.dismiss()
                }).build()
        deleteDialog.show()
    }


}
