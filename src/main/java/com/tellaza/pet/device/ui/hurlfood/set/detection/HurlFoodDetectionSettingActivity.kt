/*
 * Lets the user view and change a device's detection alarms: a human-detection switch, a motion
 * level, a voice level, and a link to the time-window screen. Each resume asks the view model for
 * the current settings. Each detectionLiveData response replaces mDetectionAlarmBean and redraws
 * the three controls. Every control edits that bean in place and sends the whole bean through
 * setDetection with the device uid and a command code, so the other fields go out as they were
 * last loaded.
 */
package com.tellaza.pet.device.ui.hurlfood.set.detection

import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.DetectionAlarmBean
import com.tellaza.pet.device.ui.hurlfood.set.HurlFoodSetViewModel
import kotlinx.android.synthetic.main.device_activity_hurl_food_detection_settings.*

@Route(path = "/device/HurlFoodDetectionSettings")
class HurlFoodDetectionSettingActivity: MVVMBaseActivity<HurlFoodSetViewModel>() {

    // Filled by ARouter.inject in onCreate from the "DEVICE_DATA" extra; until then it is an empty
    // bean, and its uid is what every request uses.
    @Autowired(name = "DEVICE_DATA")
    @JvmField
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    // Replaced wholesale by each response, so any edit not yet sent is lost when new data arrives.
    var mDetectionAlarmBean: DetectionAlarmBean = DetectionAlarmBean()

    override fun getLayoutId(): Int = R.layout.device_activity_hurl_food_detection_settings

    override fun initDataObserver() {

        mViewModel.detectionLiveData.observe(this, object: Observer<BaseResponse<DetectionAlarmBean>> {
            override fun onChanged(t: BaseResponse<DetectionAlarmBean>) {
                t.let {
                    mDetectionAlarmBean = it.data
                    btn_human_detection.run { isChecked = mDetectionAlarmBean.isHumanEnable }
                    // The right-side text is built by the bean from its stored motion value, not
                    // taken from the dialog's string array.
                    btn_motion_detection.run { setRightText(mDetectionAlarmBean.getMotionDetectionStr()) }
                    btn_voice_detection.run { setRightText(mDetectionAlarmBean.getVoiceDetectionStr()) }
                }
            }

        })

    }

    override fun initView() {

        btn_human_detection.setOnClickListener {
            // send the opposite of the switch's current state
            mDetectionAlarmBean.humanDetection =
                (if(btn_human_detection.isChecked) 1 else 0).xor(1)
            mViewModel.setDetection(mDeviceInfoBean.uid, 71, mDetectionAlarmBean)
        }

        btn_motion_detection.setOnClickListener {
            var motionDetection = StringUtils.getStringArray(R.array.device_motion_detection_item)
            AlertDialog.Builder(this)
                .setItems(motionDetection) { dialog, which ->
                    mDetectionAlarmBean.motionDetection = which
                    // Copies the switch's shown state into the bean so the sent bean keeps human
                    // detection as displayed.
                    mDetectionAlarmBean.humanDetection = if(btn_human_detection.isChecked) 1 else 0
                    mViewModel.setDetection(mDeviceInfoBean.uid, 71, mDetectionAlarmBean)
                }
                .show()
        }

        btn_voice_detection.setOnClickListener {
            val voiceDetection = StringUtils.getStringArray(R.array.device_voice_detection_item)
            AlertDialog.Builder(this)
                .setItems(voiceDetection) { dialog, which ->
                    mDetectionAlarmBean.voiceDetection = which
                    // Sent with code 72, while the switch and the motion dialog both use 71.
                    mViewModel.setDetection(mDeviceInfoBean.uid, 72, mDetectionAlarmBean)
                }
                .show()
        }

        btn_time_detection.setOnClickListener {

            // Passes the same device bean under the key the time screen's @Autowired field reads.
            ARouter.getInstance().build("/device/HurlFoodTimeDetectionSetting")
                .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                .navigation()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than once reloads the settings whenever the user returns from the
        // time screen.
        mViewModel.getDetection(mDeviceInfoBean.uid)
    }

}
