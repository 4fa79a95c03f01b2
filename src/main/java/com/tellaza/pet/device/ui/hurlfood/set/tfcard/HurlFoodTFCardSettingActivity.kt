/*
 * Shows a device's TF card total and free space and its record mode, and lets the user format the
 * card or pick a record mode. Settings come in through devSetLiveData, which renders them into the
 * buttons. Formatting sends the command, shows a loading view and starts a timer that polls the
 * network settings. The first accepted update stops that timer and hides the loading view.
 */
package com.tellaza.pet.device.ui.hurlfood.set.tfcard

import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.utils.ProgressUtil2
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.HurlFoodSetBean
import com.tellaza.pet.device.ui.hurlfood.set.HurlFoodSetViewModel
import android.app.AlertDialog
import java.util.Timer
import java.util.TimerTask

@Route(path = "/device/HurlFoodTFCardSettings")
class HurlFoodTFCardSettingActivity: MVVMBaseActivity<HurlFoodSetViewModel>() {
    /**
     * ARouter fills this from the "DEVICE_DATA" extra in onCreate, and its uid goes into every
     * view model call.
     */
    @Autowired(name = "DEVICE_DATA")
    @JvmField
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    /**
     * Exists only while waiting after a format request; it is cancelled on the first accepted
     * settings update or in onDestroy.
     */
    private var mTimer: Timer? = null
    /**
     * Last rendered settings; until the first update arrives it is a default bean, and the format
     * button reads isExitTFCard from it.
     */
    private var mFeederSetBean: HurlFoodSetBean = HurlFoodSetBean()

    /**
     * Sizes are shown with the unit_mbyte string; the format row shows the no-card text when
     * isExitTFCard is true and is blank otherwise.
     */
    private fun showDeviceSettingsInfo(settingBean: HurlFoodSetBean) {
        mFeederSetBean = settingBean
        var button: CombinationButton = findViewById(R.id.btn_total)
        button.setRightText(getString(R.string.unit_mbyte,settingBean.diskTotal.toString()))
        button = findViewById(R.id.btn_remaining)
        button.setRightText(getString(R.string.unit_mbyte,settingBean.diskFree.toString()))
        button = findViewById(R.id.btn_record_mode)
        button.setRightText(settingBean.recordModeStr)
        button = findViewById(R.id.btn_sd_format)
        button.setRightText(if (settingBean.isExitTFCard()) getString(R.string.device_camera_record_sd_card_is_null) else "")
    }


    override fun getLayoutId(): Int {
        return R.layout.device_activity_hurl_food_tf_card_settings
    }

    override fun initView() {
        var button: CombinationButton = findViewById(R.id.btn_sd_format)
        button.setOnClickListener {
            // With no card reported, a toast is shown instead of the confirm dialog.
            if (mFeederSetBean.isExitTFCard()) {
                showToast(R.string.device_camera_record_sd_card_is_null)
                return@setOnClickListener
            }
            ConfirmDialog.Builder(this).setContentStr(getString(R.string.device_camera_record_sd_format))
                .setConfirmStr(getString(R.string.confirm)
                ) { dialog ->
                    mViewModel.formatSDCard(mDeviceInfoBean.uid)
                    dialog.dismiss()
                    ProgressUtil2.showLoading(this,"格式化中，请稍后...")
                    //该loading效果在接受到获取设备设置信息才会取消
                    mTimer = Timer()
                    // The first poll runs after 2000 ms and then every 3000 ms until the observer
                    // cancels the timer.
                    mTimer?.schedule(object : TimerTask(){
                        override fun run() {
                            mViewModel.getSettingInfoFromNet(mDeviceInfoBean.uid)
                        }
                    },2000,3000)
                }
                .setCancel(getString(R.string.cancel)
                ) { dialog -> dialog.cancel() }
                .build().show()
        }
        button = findViewById(R.id.btn_record_mode)
        button.setOnClickListener {
            AlertDialog.Builder(this).setItems(
                arrayOf<CharSequence?>(getString(R.string.close),
                    getString(R.string.device_camera_record_mode_event),
                    getString(R.string.device_camera_record_mode_continual)
                )
            ) { _, which -> mViewModel.setRecordMode(mDeviceInfoBean.uid,which)}.show()
        }
        mViewModel.getSettingInfo(mDeviceInfoBean.uid)

    }

    override fun initDataObserver() {
        mViewModel.devSetLiveData.observe(this, Observer {
            // An update with diskTotal of -100 is ignored, so the loading view stays and polling
            // continues.
            if (it.data.diskTotal == (-100L)) return@Observer
            mTimer?.cancel()
            ProgressUtil2.hideLoading()
            showDeviceSettingsInfo(it.data)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any polling still running once the screen is gone.
        mTimer?.cancel()
    }

}
