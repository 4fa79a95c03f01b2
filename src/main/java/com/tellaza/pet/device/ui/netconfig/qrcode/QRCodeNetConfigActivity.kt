/*
 * Shows a QR code for a camera device to scan during Wi-Fi setup, through a chain of view-model
 * callbacks. initView asks for a token. The token observer then asks for the QR content and the
 * activator. The activator observer creates the QR code and starts activation. The string observer
 * draws the received content as a bitmap. The activator stays in the view model until onDestroy
 * stops and releases it.
 */
package com.tellaza.pet.device.ui.netconfig.qrcode

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.QRCodeUtil
import com.tellaza.pet.device.R
import com.tellaza.pet.device.utils.NetConfigInfoTool

/**
 * 二维码配网界面
 */
@Route(path = "/device/NetConfigQRCode")
class QRCodeNetConfigActivity :
    MVVMBaseActivity<QRCodeNetConfigViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.device_activity_net_config_qrcode
    }

    override fun initView() {
        // Wi-Fi info from an earlier setup step is required, so without it the screen closes
        // before any loading or requests.
        if (NetConfigInfoTool.wifiInfoBean == null) {
            finish()
            return
        }
        //加载动图
        Glide.with(this)
            .asGif()
            .load(R.mipmap.camera_scan)
            .into(findViewById<ImageView>(R.id.iv_camera_scan))
        initListener()
        //请求配网token
        mViewModel.getTuYaToken()
    }

    override fun initDataObserver() {

        //获取token回调
        mViewModel.tokenLiveData.observe(this, Observer {
            showSuccess()
            // The token's data string feeds the QR request, whose results arrive later through
            // liveData and activatorLiveData.
            mViewModel.smartConfig(it.data)
        })
        //配网接口回调
        mViewModel.activatorLiveData.observe(this, Observer {
            //生成二维码并开始配网
            it.createQRCode()
            it.start()
        })

        //二维码回调
        mViewModel.liveData.observe(this, Observer {
            val bitmap = QRCodeUtil.generate(it, 250)
            findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
        })
    }

    private fun initListener() {

        //切换配网模式
        findViewById<View>(R.id.btn_other_mode).setOnClickListener {
            ARouter.getInstance().build("/device/NetConfigMode")
                .navigation()
            // Finishing after routing makes the mode list replace this screen instead of stacking
            // on top of it.
            finish()
        }

        //展示帮助
        findViewById<View>(R.id.tv_help).setOnClickListener {
            findViewById<View>(R.id.layout_help).visibility = View.VISIBLE
        }

        //隐藏帮助
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            findViewById<View>(R.id.layout_help).visibility = View.GONE
        }

        //开始配网按钮
        findViewById<View>(R.id.btn_start_config).setOnClickListener {
            ARouter.getInstance().build("/device/WaitConnect")
                .navigation()
        }
    }

    /**
     * Back first closes the help overlay when it is showing, and only a press with the overlay
     * hidden leaves the screen.
     */
    override fun onBackPressedSupport() {
        // 系统物理返回按键
        if (findViewById<View>(R.id.layout_help).visibility == View.VISIBLE) {
            findViewById<View>(R.id.layout_help).visibility = View.GONE
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activator held by the view model is stopped and then destroyed so activation does
        // not outlive the screen. The safe calls skip both steps if no activator ever arrived.
        mViewModel.activatorLiveData.value?.stop()
        mViewModel.activatorLiveData.value?.onDestroy()
    }
}
