/*
 * Shows a feeder device's feeding plans and turns row events into edit navigation, a delete
 * confirmation or an on/off toggle. ARouter injects the device and pet beans in onCreate, and the
 * whole plan set is held in mFeederPlanBean, which only the feederPlanLiveData observer fills.
 * Each change is sent to the view model as a complete plan set for the device uid. Plans are
 * requested again on every onResume and on pull to refresh.
 */
package com.tellaza.pet.device.ui.feeder.plan.list

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R

/**
 * FeederPlanListActivity
 * @描述 喂食器喂食计划列表页面
 */
@Route(path = "/device/FeederPlanList")
class FeederPlanListActivity :
    MVVMBaseListActivity<FeederPlanListViewModel, FeederPlanItemBean>() {

    /*
     * 喂食计划
     */
    var mFeederPlanBean: FeederPlanBean? = null

    @JvmField
    @Autowired(name = "DEVICE_DATA")
    var mDeviceInfoBean = DeviceInfoBean()

    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean = PetInfoBean()

    /**
     * 显示计划删除对话框
     * @param position 删除的计划数据位置
     */
    private fun showDeleteDialog(position: Int) {
        ConfirmDialog.Builder(this)
            .setContentStr(getString(R.string.device_feeder_plan_feed_delete_plan_tip))
            .setConfirmStr(
                getString(R.string.delete),
                object : ConfirmDialog.ItemClickListener {
                    override fun onItemClicked(dialog: ConfirmDialog) {
                        // Before the first plan response there is no plan set, so confirming does
                        // nothing.
                        if (null == mFeederPlanBean) {
                            return
                        }

                        // The change is made on a copy, and the full plan set is sent in a clone;
                        // the kept plan changes only with the device's answer, so a failed send
                        // leaves it matching the list.
                        val feederPlanList = mFeederPlanBean!!.plans.toMutableList()

                        // A position past the end of the list removes nothing, and the unchanged
                        // set is still sent.
                        if (position < feederPlanList.size) {
                            feederPlanList.removeAt(position)
                        }

                        mViewModel.deleteFeederPlan(
                            mDeviceInfoBean.uid,
                            mFeederPlanBean!!.clone().apply { plans = feederPlanList }
                        )

                        dialog.dismiss()
                    }
                }
            )
            .setCancel(
                getString(R.string.cancel),
                object : ConfirmDialog.ItemClickListener {
                    override fun onItemClicked(dialog: ConfirmDialog) {
                        dialog.dismiss()
                    }
                }
            )
            .build()
            .show()
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_feeder_plan_list
    }

    override fun getAdapter(): FeederPlanAdapter {
        // Positions from the adapter are used directly as indexes into mFeederPlanBean.plans, the
        // same list handed to onResponseSuccess.
        val adapter = FeederPlanAdapter(mDataList)

        // 设置点击监听
        adapter.setOnSwipeItemClickListener(object :
            FeederPlanAdapter.OnSwipeItemClickListener {
            override fun onItemClick(position: Int) {
                // handler_type 1 with edit_position marks an edit of that entry; the add button
                // sends 0 and no position.
                ARouter.getInstance()
                    .build("/device/FeederPlanEdit")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withSerializable("handler_type", 1)
                    .withSerializable("edit_position", position)
                    .withSerializable("INTENT_EXTRA_DATA", mFeederPlanBean)
                    .navigation()
            }

            // Long press and the swipe delete button lead to the same confirmation.
            override fun onItemLongClick(position: Int) {
                showDeleteDialog(position)
            }

            override fun onCheckItemClick(position: Int) {
                if (null == mFeederPlanBean) {
                    return
                }

                // Unlike deletion, the toggled list is written back into mFeederPlanBean itself
                // before it is sent, not into a clone.
                val feederPlanList = mFeederPlanBean!!.plans.toMutableList()

                if (position < feederPlanList.size) {
                    val feederPlanBean =
                        feederPlanList[position]

                    feederPlanBean?.let {
                        // 0 becomes 1 and any other value becomes 0; for example onOff 1 becomes
                        // 0, and 2 also becomes 0.
                        it.onOff = if (it.onOff == 0) {
                            1
                        } else {
                            0
                        }
                    }
                }

                mFeederPlanBean!!.plans = feederPlanList

                mViewModel.setFeederPlan(
                    mDeviceInfoBean.uid,
                    mFeederPlanBean!!
                )
            }

            override fun onItemDeleteClick(position: Int) {
                showDeleteDialog(position)
            }
        })

        return adapter
    }

    override fun initDataObserver() {
        // 喂食计划信息
        mViewModel.feederPlanLiveData.observe(this, object : Observer<BaseResponse<FeederPlanBean>> {
            override fun onChanged(response: BaseResponse<FeederPlanBean>) {
                // The held plan set is replaced by whatever the view model posts, and its plans
                // refill the list.
                mFeederPlanBean = response.data

                onResponseSuccess(response.data.plans)

                // Adding is enabled here, once a plan set exists to pass along as
                // INTENT_EXTRA_DATA.
                findViewById<Button>(R.id.btn_add).isEnabled = true
            }
        })
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance()
                    .build("/device/FeederPlanEdit")
                    .withSerializable("INTENT_EXTRA_DATA", mFeederPlanBean)
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withInt("handler_type", 0)
                    .navigation()
            }
        })

        // autoRefresh leads into onRefresh, so both loads start when the view is set up.
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so anything that reads the injected beans during
        // super.onCreate sees the defaults.
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // This also runs on return from the edit screen, so edits made there are fetched again.
        mViewModel.getFeederPlan(mDeviceInfoBean.uid)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)

        // Two loads are requested, getFeederPlanFromDB and then getFeederPlan, both keyed by the
        // device uid.
        mViewModel.getFeederPlanFromDB(mDeviceInfoBean.uid)
        mViewModel.getFeederPlan(mDeviceInfoBean.uid)
    }
}
