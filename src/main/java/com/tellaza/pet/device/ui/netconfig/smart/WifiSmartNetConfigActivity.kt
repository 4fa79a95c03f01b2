/*
 * Screen that runs Wi-Fi setup for the device picked in earlier steps, reading that choice from
 * NetConfigInfoTool. For devices flagged isTuYaDevice, it requests a token when opened, and the
 * token observer passes it into the view model so an activator can be prepared. The start button
 * starts that activator or, for other devices, calls the view model's own smartConfig, then opens
 * the wait screen.
 */
package com.tellaza.pet.device.ui.netconfig.smart

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.device.R
import com.tellaza.pet.device.utils.NetConfigInfoTool
import kotlinx.android.synthetic.main.device_activity_net_config_wifi_smart.*

/**
 *  设备的Wifi智能配网
 */
@Route(path = "/device/NetConfigWifiSmart")
class WifiSmartNetConfigActivity : MVVMBaseActivity<SmartNetConfigViewModel>(){

    override fun getLayoutId(): Int = R.layout.device_activity_net_config_wifi_smart

    override fun initDataObserver() {


        // Receiving a token is what leads to activatorLiveData being prepared, which the start
        // button depends on.
        this.mViewModel.tokenLiveData.observe(this, Observer {

            showSuccess()

            mViewModel.smartConfig(it.data)

        })

        this.mViewModel.liveData.observe(this, Observer {

        })

    }

    override fun initView() {

        // Without Wi-Fi info from the earlier step there is nothing to configure, so the screen
        // closes before setting listeners or requesting a token.
        if(NetConfigInfoTool.wifiInfoBean == null){
            finish()
            return
        }

        initListener()

        if (NetConfigInfoTool.isTuYaDevice)
            mViewModel.getTuYaToken()

    }

    private fun initListener() {
        btn_other_mode.setOnClickListener {
            // The screen finishes after navigating, so the mode picker replaces it instead of
            // stacking above it.
            ARouter.getInstance().build("/device/NetConfigMode").navigation()
            finish()
        }

        btn_start_config.setOnClickListener {
            if (NetConfigInfoTool.isTuYaDevice) {

                // Stays null if the token has not arrived yet; the tap then does nothing and the
                // wait screen stays closed.
                val tuYaActivator = mViewModel.activatorLiveData.value ?: return@setOnClickListener
                tuYaActivator.apply {
                    start()
                }

            } else {
                mViewModel.smartConfig()
            }

            ARouter.getInstance().build("/device/WaitConnect").navigation()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the activator, if one was ever delivered, when the screen is destroyed.
        mViewModel.activatorLiveData.value?.onDestroy()
    }

}
