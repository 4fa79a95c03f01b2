/*
 * Shows the user's pets as a swipeable list with refresh only and no paging, and routes taps to
 * the edit, share-member and breed-selector screens. PetViewModel loads the list and deletes pets.
 * The activity first puts a confirm dialog in front of each delete. When delPetLiveData reports a
 * deletion, the observer drops that row using the position the view model echoes back. It then
 * broadcasts a pet-change event so other screens can react.
 */
package com.tellaza.pet.pet.ui.list

import android.widget.Button
import androidx.lifecycle.Observer
import app.event.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.pet.R
import java.io.Serializable

@Route(path = "/pet/PetList")
class PetListActivity : MVVMBaseListActivity<PetViewModel, PetInfoBean>() {
    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_list
    }

    override fun initDataObserver() {
        mViewModel.delPetLiveData.observe(this, Observer { petInfoBeanBaseResponse ->
            if (petInfoBeanBaseResponse.data < mDataList.size) {
                mDataList.removeAt(petInfoBeanBaseResponse.data)
                mAdapter.notifyDataSetChanged()
            }
            showSuccess()
            hideRefreshState()
            // Posted after every delete result, whether or not a row was removed here.
            LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
        })
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_add).setOnClickListener { ARouter.getInstance().build("/pet/PetBreedSelector").navigation() }
        // Starts a refresh at once. Load-more is turned off, so the whole list comes from a single
        // refresh.
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to the front, so pets added or edited on the
        // screens opened from here show up without a manual refresh.
        mViewModel.loadData()
    }

    override fun getAdapter(): PetInfoAdapter {
        val petInfoAdapter: PetInfoAdapter = PetInfoAdapter(mDataList)
        petInfoAdapter.setOnSwipeItemClickListener(object : PetInfoAdapter.OnSwipeItemClickListener {
            override fun onItemClick(i: Int) {
                // Opens the info screen in change mode with the tapped pet as its data.
                ARouter.getInstance().build("/pet/PetInfo").withBoolean("PET_CHANGE_INFO", true).withSerializable("PET_INFO_DATA", petInfoAdapter.getItem(i) as Serializable?).navigation()
            }

            override fun onItemLongClick(i: Int) {
                // A long press and the swipe delete button lead to the same confirmation.
                showDeleteDialog(i, petInfoAdapter.getItem(i) as PetInfoBean?)
            }

            override fun onItemDeleteClick(i: Int) {
                showDeleteDialog(i, petInfoAdapter.getItem(i) as PetInfoBean?)
            }


            override fun onItemShareClick(i: Int) {
                ARouter.getInstance().build("/pet/PetMemberList").withSerializable("PET_INFO_DATA", petInfoAdapter.getItem(i) as Serializable?).navigation()
            }
        })
        return petInfoAdapter
    }

    /**
     * Does nothing when the item is null. The position i is kept and passed to deletePet, which
     * hands it back through delPetLiveData.
     */
    private fun showDeleteDialog(i: Int, petInfo: PetInfoBean?) {
        if (petInfo != null) {
            ConfirmDialog.Builder(this)
                    .setContentStr(getString(R.string.pet_confirm_delete_pet_info))
                    .setConfirmStr(getString(R.string.delete), object : ConfirmDialog.ItemClickListener {
                        override fun onItemClicked(dialog: ConfirmDialog) {
                            mViewModel.deletePet(i, petInfo)
                            dialog.dismiss()
                        }
                    })
                    .setCancel(getString(R.string.cancel), object : ConfirmDialog.ItemClickListener {
                        override fun onItemClicked(dialog: ConfirmDialog) {
                            dialog.dismiss()
                        }
                    }).build().show()
        }
    }

    override fun getSpaceDecoration(): Float {
        return 5F
    }
}
