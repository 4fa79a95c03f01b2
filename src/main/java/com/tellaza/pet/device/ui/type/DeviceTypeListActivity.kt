/*
 * Lists the device types that DeviceTypeViewModel loads. initView starts a refresh at once and
 * turns load-more off, so the list arrives in a single page. Tapping a row stores the chosen type
 * and its network flags in NetConfigInfoTool and opens /device/DeviceReset. Back goes to
 * /main/Main with the task cleared instead of returning to the previous screen.
 */
package com.tellaza.pet.device.ui.type

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.utils.NetConfigInfoTool

@Route(path = "/device/DeviceType")
class DeviceTypeListActivity: MVVMBaseListActivity<DeviceTypeViewModel,DeviceTypeBean>() {
    override fun initDataObserver() {

    }
    override fun getLayoutId(): Int {
        return R.layout.device_activity_type_list
    }

    override fun initView() {
        super.initView()
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
    }
    override fun onBackPressedSupport() {
        // FLAG_ACTIVITY_CLEAR_TASK is added to the /main/Main navigation, and finish() then closes
        // this screen, so the default back behaviour never runs.
        ARouter.getInstance().build("/main/Main")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
        finish()
    }
    override fun getAdapter(): DeviceTypeAdapter {
        val adapter = DeviceTypeAdapter(mDataList)
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            val device =quickAdapter.getItem(position) as DeviceTypeBean?
            if (device != null){
                // The shared fields are written before navigation, so they already hold this type
                // when /device/DeviceReset starts; a null item only shows a toast and leaves them
                // unchanged.
                NetConfigInfoTool.deviceTypeBean = device
                NetConfigInfoTool.isBindDevice = true
                NetConfigInfoTool.isTuYaDevice = device.isTuYaDevice
                NetConfigInfoTool.netConfigType = device.netType
                ARouter.getInstance().build("/device/DeviceReset").navigation()
            }else{
                showToast("null")
            }
        }
        return adapter
    }

}
