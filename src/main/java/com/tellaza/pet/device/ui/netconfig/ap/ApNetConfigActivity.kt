/*
 * Runs the AP-mode network configuration step and picks a Tuya or non-Tuya path by
 * NetConfigInfoTool.isTuYaDevice. For Tuya devices initView requests a token, and the token
 * observer hands it to smartConfig. The start button then starts the activator read from
 * activatorLiveData. For other devices the tap sends the saved SSID and password through
 * alarmApConfig. Both paths then open the wait-connect screen, and any activator is destroyed
 * along with the activity.
 */
package com.tellaza.pet.device.ui.netconfig.ap

import android.content.Intent
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.R
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tuya.smart.sdk.api.ITuyaActivator

import io.reactivex.disposables.Disposable

@Route(path = "/device/NetConfigAp")
class ApNetConfigActivity : MVVMBaseActivity<ApNetConfigViewModel>() {

    private var mDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.device_activity_net_config_ap
    }

    override fun initDataObserver() {
        //获取涂鸦token
        mViewModel.tokenLiveData.observe(this, Observer<BaseResponse<String>> {
            // Each token response marks the page loaded and builds the Tuya AP activator from
            // it.data; until this runs, a Tuya start tap does nothing.
            showSuccess()
            mViewModel.smartConfig(it.data)
        })
        mViewModel.liveData.observe(this, Observer {

        })
    }

    override fun initView() {
        // The non-Tuya start path dereferences wifiInfoBean with !!, so without it the screen
        // closes before wiring any button.
        if (NetConfigInfoTool.wifiInfoBean == null) {
            //未设置wifi相关信息
            finish()
            return
        }
        findViewById<Button>(R.id.btn_other_mode).setOnClickListener {
            ARouter.getInstance().build("/device/NetConfigMode").navigation()
            finish()
        }
        findViewById<TextView>(R.id.text_wifi_connect).setOnClickListener {
            startActivity(Intent().setAction("android.net.wifi.PICK_WIFI_NETWORK"))
        }
        findViewById<Button>(R.id.btn_start_config).setOnClickListener {

            // Tuya devices start the activator built from the token; it is null until that has
            // arrived, so an early tap does nothing and the wait screen stays closed.
            if (NetConfigInfoTool.isTuYaDevice) {
                val activatorToken: ITuyaActivator = mViewModel.activatorLiveData.value ?: return@setOnClickListener
                activatorToken.start()
            } else {
                //amt
                val wifiInfoBean = NetConfigInfoTool.wifiInfoBean!!
                mViewModel.alarmApConfig(wifiInfoBean.ssid, wifiInfoBean.password)
            }
            ARouter.getInstance().build("/device/WaitConnect")
                .navigation()
        }
        if (NetConfigInfoTool.isTuYaDevice) {
            mViewModel.getTuYaToken()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The value is null when no activator was set, so the release is skipped.
        mViewModel.activatorLiveData.value?.onDestroy()
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }
}
