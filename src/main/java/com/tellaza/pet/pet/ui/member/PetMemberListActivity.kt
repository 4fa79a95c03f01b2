/*
 * Shows the members a pet is shared with, loading the list through PetMemberViewModel and letting
 * an authorized owner open the share screen or remove a member after a confirmation dialog. The
 * PetInfoBean arrives through the router and has to be injected before any method reads it. A
 * removal runs from the dialog to cancelSharePet and back through cancelShareLiveData, whose
 * observer drops the row at the returned index, refreshes the adapter and posts a pet-info change
 * event on the bus.
 */
package com.tellaza.pet.pet.ui.member

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import app.event.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.common.db.entity.DeviceMemberBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.pet.R

/**
 * 共享宠物的人员列表
 */
@Route(path="/pet/PetMemberList")
class PetMemberListActivity : MVVMBaseListActivity<PetMemberViewModel,DeviceMemberBean>() {
    /**
     * Filled by ARouter.inject in onCreate from the PET_INFO_DATA extra; since it is lateinit,
     * reading it before injection throws.
     */
    @Autowired(name = "PET_INFO_DATA")
    lateinit var petInfoBean:PetInfoBean
    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_member_list
    }

    override fun getSpaceDecoration(): Float {
        // Turns the pixel dimension into dp by dividing by density, so 16px on a screen of density
        // 2.0 gives 8.
        return resources.getDimension(R.dimen.base_spacing_small) / resources.displayMetrics.density
    }

    override fun initDataObserver() {
        mViewModel.cancelShareLiveData.observe(this,object : Observer<BaseResponse<Int>> {
            override fun onChanged(t: BaseResponse<Int>) {
                t.data.let {
                    // The index comes from the response data and is removed only while it is still
                    // inside the list, so an index at or past the end leaves the list unchanged.
                    if (it < mDataList.size) {
                        mDataList.removeAt(it)
                        mAdapter.notifyDataSetChanged()
                    }
                }
                showSuccess()
                LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
            }
        })
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_share).setOnClickListener {
            ARouter.getInstance().build("/pet/PetShare")
                    .withSerializable("PET_INFO_DATA",petInfoBean)
                    .navigation()
        }
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
        findViewById<Button>(R.id.btn_share).visibility =
                if (!petInfoBean.isAuthority) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.getPetMemberList(petInfoBean)
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched on every resume as well as on refresh, so coming back from another
        // screen reloads the members.
        mViewModel.getPetMemberList(petInfoBean)
    }

    override fun getAdapter(): PetMemberAdapter {
        return PetMemberAdapter(mDataList,petInfoBean.isAuthority).apply {
            setOnSwipeItemClickListener(object : PetMemberAdapter.OnSwipeItemClickListener {
                override fun onItemClick(position: Int) {
                    //点击不做任何操作
                }

                override fun onItemLongClick(position: Int) {
                    showDeleteDialog(position,getItem(position))
                }

                override fun onItemDeleteClick(position: Int) {
                    showDeleteDialog(position,getItem(position))
                }

            })
        }
    }

    private fun showDeleteDialog(position: Int,data:DeviceMemberBean?){
        // A null member ends here without showing the dialog.
        data?:return
        ConfirmDialog.Builder(this).setContentStr(getString(R.string.pet_confirm_delete_pet_manager))
                .setConfirmStr(getString(R.string.delete),object : ConfirmDialog.ItemClickListener {
                    override fun onItemClicked(dialog: ConfirmDialog) {
                        // Position and username are the ones captured when the dialog was built,
                        // and the row disappears only once the view model posts its response.
                        mViewModel.cancelSharePet(position,petInfoBean,data.username)
                        dialog.dismiss()
                    }
                })
                .setCancel(getString(R.string.cancel),object : ConfirmDialog.ItemClickListener{
                    override fun onItemClicked(dialog: ConfirmDialog) {
                        dialog.dismiss()
                    }
                }).build().show()
    }
}
