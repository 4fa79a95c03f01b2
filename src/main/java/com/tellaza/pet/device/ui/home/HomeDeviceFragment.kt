/*
 * Hosts the device list for the pet passed in the PET_INFO_DATA argument, with an add-device
 * footer under the rows. The list is reloaded for the pet's pid when the fragment resumes, when it
 * becomes visible, and on a DEVICE_LIST_REFRESH event. An UPDATE_DEVICE_STATUS event only redraws
 * the current rows. The adapter takes petInfoBean when it is built, so initView reads the argument
 * before running the base setup.
 */
package com.tellaza.pet.device.ui.home

import app.event.LiveEventBus
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseListFragment
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tellaza.pet.device.widget.HomeAddDeviceView

import app.tuya.TuyaHomeManager

@Route(path = "/device/HomeDevice")
class HomeDeviceFragment : MVVMBaseListFragment<HomeDeviceViewModel, DeviceInfoBean>() {

    private lateinit var mAddDeviceView: HomeAddDeviceView
    private var petInfoBean: PetInfoBean? = null

    /**
     * Shown when the footer is tapped with no pet. Confirming opens the pet breed selector and
     * then closes the dialog.
     */
    private fun showBindPetDialog() {
        ConfirmDialog
            .Builder(activity)
            .setTitleStr(getString(R.string.device_bind_device))
            .setContentStr(getString(R.string.device_bind_device_hint))
            .setConfirmStr(getString(R.string.device_add_pet)) { dialog ->
                ARouter.getInstance().build("/pet/PetBreedSelector").navigation()
                dialog.dismiss()
            }
            .setCancel(getString(R.string.cancel)) { dialog ->
                dialog.dismiss()
            }
            .build()
            .show()
    }

    override fun getLayoutId() = R.layout.device_fragment_home

    override fun initDataObserver() {
        // Each advert URL update redraws the footer view. The request is started in initView.
        mViewModel.urlLiveData.observe(this, Observer {
            mAddDeviceView.update()
        })

        LiveEventBus.observe("DEVICE_LIST_REFRESH").observe(this, Observer {
            // No reload happens when there is no pet or its pid is null.
            petInfoBean?.let {
                it.pid?.let { pid ->
                    mViewModel.getDeviceListForPet(pid)
                }
            }
        })

        LiveEventBus.observe("UPDATE_DEVICE_STATUS").observe(this, Observer {
            mAdapter.notifyDataSetChanged()
        })
    }

    override fun initView() {
        // Set before super.initView() so the adapter built from getAdapter receives the pet, not
        // null.
        petInfoBean = arguments?.getSerializable("PET_INFO_DATA") as PetInfoBean?
        super.initView()
        mViewModel.getDeviceAdvert()
    }


    override fun onResume() {
        super.onResume()
        // The home detail query runs only when the pet has a homeId, and the value is converted to
        // Long first.
        petInfoBean?.let {
            mViewModel.getDeviceListForPet(it.pid)
        }
        petInfoBean?.homeId?.let{
            TuyaHomeManager.queryHomeDetail(it.toLong())
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        petInfoBean?.let{
            mViewModel.getDeviceListForPet(it.pid)
        }
        petInfoBean?.homeId?.let{
            TuyaHomeManager.queryHomeDetail(it.toLong())
        }
    }

    override fun getSpaceDecoration() = 0

    override fun getAdapter() =
        HomeDeviceAdapter(mDataList, petInfoBean, mViewModel, this).apply {
            // Footer tap: with no pet it asks the user to add one. For a pet without authority it
            // shows a tip. Otherwise it opens device type selection and stores the pet in
            // NetConfigInfoTool.
            mAddDeviceView = HomeAddDeviceView(requireActivity())
            mAddDeviceView.setOnClickListener {
                if (petInfoBean == null) {
                    showBindPetDialog()
                } else {
                    if (!petInfoBean!!.isAuthority) {
                        showTip(getString(R.string.device_pet_self_not_permission))
                    } else {
                        ARouter.getInstance().build("/device/DeviceType").navigation()
                        NetConfigInfoTool.petInfoBean = petInfoBean
                    }
                }
            }
            addFooterView(mAddDeviceView)
        }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
