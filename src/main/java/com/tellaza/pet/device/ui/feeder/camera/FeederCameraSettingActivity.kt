package com.tellaza.pet.device.ui.feeder.camera

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.feeder.confirm
import com.tellaza.pet.device.ui.feeder.pick
import com.tellaza.pet.device.ui.feeder.rename
import com.tellaza.pet.device.model.DetectionAlarmBean
import com.tellaza.pet.device.model.HurlFoodSetBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import kotlinx.android.synthetic.main.device_activity_feeder_camera_settings.*

/**
 * The camera feeder's settings: the rows FeederCameraSetViewModel serves. Switch rows show their
 * state as On/Off and send the other state when tapped.
 */
@Route(path = "/device/FeederCameraSettings")
class FeederCameraSettingActivity : MVVMBaseActivity<FeederCameraSetViewModel>() {

    @JvmField
    @Autowired(name = "DEVICE_DATA")
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean: PetInfoBean = PetInfoBean()

    // Each row changes one field of the latest settings and sends the whole bean.
    private var mFeederSetBean: HurlFoodSetBean = HurlFoodSetBean()

    private var mDetectionAlarmBean = DetectionAlarmBean()

    override fun getLayoutId() = R.layout.device_activity_feeder_camera_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        initListener()
        mViewModel.getSettingInfo(mDeviceInfoBean.uid)
        mViewModel.getDetection(mDeviceInfoBean.uid)
        setDeviceInfo(mDeviceInfoBean)
        tv_device_name.text = mPetInfoBean.name
        if (mPetInfoBean.pid.isNullOrEmpty()) {
            mViewModel.getPetInfo(mDeviceInfoBean.petId)
        }
    }

    private fun initListener() {
        btn_device_name.setOnClickListener {
            rename(mDeviceInfoBean) { mViewModel.changeDeviceInfo(it) }
        }
        btn_device_help.setOnClickListener {
            ARouter.getInstance().build("/web/Web")
                .withString("INTENT_EXTRA_DATA", mDeviceInfoBean.manualUrl)
                .navigation()
        }
        btn_device_member.setOnClickListener {
            ARouter.getInstance().build("/pet/PetMemberList")
                .withSerializable("PET_INFO_DATA", mPetInfoBean).navigation()
        }
        btn_desiccant_remaining_life.setOnClickListener {
            confirm(getString(R.string.device_feeder_setting_reset_desiccant_tip)) {
                mViewModel.resetDesiccantTime(mDeviceInfoBean.uid, System.currentTimeMillis() / 1000)
            }
        }
        btn_food_calibration.setOnClickListener {
            pick(R.string.device_feeder_setting_food_calibration, (1..12).map { it.toString() }, mFeederSetBean.adjust - 1) {
                mFeederSetBean.adjust = it + 1
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5D, mFeederSetBean)
            }
        }
        btn_ring.setOnClickListener {
            AlertDialog.Builder(this).setItems(
                arrayOf(
                    getString(R.string.device_feeder_setting_ring_close),
                    getString(R.string.device_feeder_setting_ring_number, "1"),
                    getString(R.string.device_feeder_setting_custom_ringtone)
                )
            ) { _, which ->
                mFeederSetBean.ring = which
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }.show()
        }
        btn_ring_volume.setOnClickListener {
            pick(R.string.device_feeder_setting_ring_volume, (1..30).map { it.toString() }, mFeederSetBean.ringVolume - 1) {
                mFeederSetBean.ringVolume = it + 1
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }
        }
        btn_speak_volume.setOnClickListener {
            pick(R.string.device_feeder_setting_speak_volume, (1..30).map { it.toString() }, mFeederSetBean.speakVolume - 1) {
                mFeederSetBean.speakVolume = it + 1
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }
        }
        btn_indicator_light.setOnClickListener {
            mFeederSetBean.led = if (mFeederSetBean.led == 1) 0 else 1
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        }
        btn_camera_switch.setOnClickListener {
            mFeederSetBean.security = if (mFeederSetBean.isSecurity()) 0L else 1L
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        }
        btn_camera_night_vision_switch.setOnClickListener {
            AlertDialog.Builder(this).setItems(
                arrayOf(getString(R.string.auto), getString(R.string.close), getString(R.string.open))
            ) { _, which ->
                mFeederSetBean.nightVisionLamp = which.toLong()
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }.show()
        }
        btn_camera_watermark.setOnClickListener {
            mFeederSetBean.watermark = if (mFeederSetBean.isWatermark()) 0L else 1L
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        }
        btn_camera_stream.setOnClickListener {
            AlertDialog.Builder(this).setItems(StringUtils.getStringArray(R.array.device_stream_item)) { _, which ->
                mViewModel.setCameraStream(mDeviceInfoBean.uid, which)
            }.show()
        }
        btn_camera_holder_reset.setOnClickListener {
            confirm(getString(R.string.device_camera_holder_rest_confirm_tip)) { mViewModel.cameraHolderReset(mDeviceInfoBean.uid) }
        }
        btn_laser_lamp.setOnClickListener {
            mViewModel.setLaserLamp(mDeviceInfoBean.uid, mFeederSetBean.laser != 1)
        }
        btn_sterilize_light.setOnClickListener {
            mViewModel.setSterilizeLamp(mDeviceInfoBean.uid, !mFeederSetBean.isSterilizeLamp())
        }
        btn_motion_detection.setOnClickListener {
            AlertDialog.Builder(this).setItems(StringUtils.getStringArray(R.array.device_motion_detection_item)) { _, which ->
                mDetectionAlarmBean.motionDetection = which
                mViewModel.setDetection(mDeviceInfoBean.uid, 71, mDetectionAlarmBean)
            }.show()
        }
        btn_record_mode.setOnClickListener {
            AlertDialog.Builder(this).setItems(
                arrayOf(
                    getString(R.string.close),
                    getString(R.string.device_camera_record_mode_event),
                    getString(R.string.device_camera_record_mode_continual)
                )
            ) { _, which ->
                mViewModel.setRecordMode(mDeviceInfoBean.uid, which)
            }.show()
        }
        btn_sd_format.setOnClickListener {
            confirm(getString(R.string.device_feeder_setting_sd_format_tip)) { mViewModel.formatSDCard(mDeviceInfoBean.uid) }
        }
        btn_time_zone.setOnClickListener {
            confirm(getString(R.string.device_confirm_sync_time_zone)) {
                mViewModel.syncTimeZone(mDeviceInfoBean.uid, System.currentTimeMillis() / 1000, TimeUtils.getTimeZoneOffset() / 1000 / 60)
            }
        }
        btn_device_wifi.setOnClickListener {
            NetConfigInfoTool.petInfoBean = mPetInfoBean
            mViewModel.getToDevice(mDeviceInfoBean.devType)
        }
        btn_reboot_device.setOnClickListener {
            confirm(getString(R.string.device_reboot_device_tip)) { mViewModel.reboot(mDeviceInfoBean.uid) }
        }
        btn_device_reset.setOnClickListener {
            confirm(getString(R.string.device_confirm_factory_reset_tip)) { mViewModel.factoryReset(mDeviceInfoBean.uid) }
        }
        btn_delete_device.setOnClickListener {
            confirm(getString(R.string.device_confirm_delete_device)) {
                mViewModel.deleteDevice(mDeviceInfoBean)
                btn_delete_device.isEnabled = false
            }
        }
    }

    private fun onOff(on: Boolean) = getString(if (on) R.string.open else R.string.close)

    private fun setDeviceInfo(deviceInfoBean: DeviceInfoBean) {
        tv_device_mac.text = getString(R.string.device_uuid, deviceInfoBean.uid)
        btn_device_name.setRightText(deviceInfoBean.devName)
        btn_device_version.setRightText(deviceInfoBean.version)
    }

    private fun showDeviceSettingsInfo(setBean: HurlFoodSetBean) {
        mFeederSetBean = setBean
        mViewModel.saveDeviceSetInfo(mDeviceInfoBean.uid, setBean)
        // The desiccant lasts 30 days from DesTime (epoch seconds).
        val leftDay = 30L - (System.currentTimeMillis() / 1000 - setBean.desTime) / 86400
        btn_desiccant_remaining_life.setRightText(getString(R.string.unit_day, if (leftDay in 0L..30L) leftDay.toString() else "0"))
        btn_food_calibration.setRightText("${setBean.adjust}")
        btn_ring.setRightText(setBean.ringStr)
        btn_ring_volume.setRightText("${setBean.ringVolume}")
        btn_speak_volume.setRightText("${setBean.speakVolume}")
        btn_indicator_light.setRightText(onOff(setBean.led == 1))
        btn_camera_switch.setRightText(onOff(setBean.isSecurity()))
        btn_camera_night_vision_switch.setRightText(setBean.nightVisionStr())
        btn_camera_watermark.setRightText(onOff(setBean.isWatermark()))
        val streams = StringUtils.getStringArray(R.array.device_stream_item)
        btn_camera_stream.setRightText(streams.getOrNull(setBean.stream))
        btn_sterilize_light.setRightText(onOff(setBean.isSterilizeLamp()))
        btn_laser_lamp.setRightText(onOff(setBean.laser == 1))
        btn_record_mode.setRightText(setBean.recordModeStr)
        btn_sd_format.setRightText(getString(R.string.unit_mbyte, setBean.diskFree.toString()))
        btn_time_zone.setRightText(setBean.timezoneStr)
        btn_device_wifi.setRightText(setBean.ssid)
        btn_device_version.setRightText(setBean.version)
    }

    override fun initDataObserver() {
        mViewModel.petLiveData.observe(this, Observer<BaseResponse<PetInfoBean>> {
            mPetInfoBean = it.data
            tv_device_name.text = it.data.name
        })
        mViewModel.deviceInfoLiveData.observe(this, Observer<BaseResponse<DeviceInfoBean>> {
            mDeviceInfoBean = it.data
            setDeviceInfo(it.data)
        })
        mViewModel.devSetLiveData.observe(this, Observer<BaseResponse<HurlFoodSetBean>> {
            showDeviceSettingsInfo(it.data)
        })
        mViewModel.detectionLiveData.observe(this, Observer<BaseResponse<DetectionAlarmBean>> {
            mDetectionAlarmBean = it.data
            btn_motion_detection.setRightText(it.data.getMotionDetectionStr())
        })
        mViewModel.cameraHolderLiveData.observe(this, Observer<BaseResponse<HurlFoodSetBean>> {
            showTip(getString(R.string.device_camera_holder_restting))
        })
        mViewModel.delDevLiveData.observe(this, Observer<BaseResponse<String>> {
            ARouter.getInstance().build("/main/Main")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
            finish()
        })
    }
}
