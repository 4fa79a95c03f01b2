/*
 * Shows and edits the settings of one feeding device with a camera, using a device bean and a pet
 * bean passed in through ARouter extras and a settings bean loaded through the view model. Each
 * row's click handler opens a dialog, a picker or another routed screen, then sends the change
 * through the view model. The results come back as LiveData emissions that re-render the rows. The
 * settings bean is shared state: each devSetLiveData emission replaces it, and handlers change
 * single fields before sending the whole bean, so fields nobody touched keep their last-loaded
 * values.
 */
package com.tellaza.pet.device.ui.hurlfood.set

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.utils.TimeUtils
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.common.widget.dialog.EditDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.HurlFoodSetBean
import com.tellaza.pet.device.model.WifiInfoBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import app.image.loader.ImageLoader
import app.tuya.TuyaHomeManager
import kotlinx.android.synthetic.main.device_activity_hurl_food_settings.*

@Route(path = "/device/HurlFoodSettings")
class HurlFoodSettingActivity : MVVMBaseActivity<HurlFoodSetViewModel>() {

    // Filled from the "DEVICE_DATA" route extra and replaced whenever deviceInfoLiveData emits;
    // its uid is the key for almost every view model call on this screen.
    @JvmField
    @Autowired(name = "DEVICE_DATA")
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    // Filled from the "PET_INFO_DATA" extra and replaced by petLiveData; it is forwarded to the
    // member list and video screens and placed into NetConfigInfoTool before Wi-Fi setup.
    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean: PetInfoBean = PetInfoBean()

    // Starts as an empty bean until the first settings response; updateFeederSetUp always receives
    // this whole object, so a change made before loading finishes is sent together with default
    // values in every other field.
    private var mFeederSetBean: HurlFoodSetBean = HurlFoodSetBean()

    override fun getLayoutId() = R.layout.device_activity_hurl_food_settings

    // Listeners are registered first, then settings are requested, and the passed-in beans are
    // rendered at once so the header is filled before any response arrives.
    override fun initView() {
        initListener()
        mViewModel.getSettingInfo(mDeviceInfoBean.uid)
        setDeviceInfo(mDeviceInfoBean)
        setPetInfo(mPetInfoBean)
        // The pet is fetched by the device's petId only when the passed-in pet bean has no pid;
        // the result arrives through petLiveData.
        if (mPetInfoBean.pid.isNullOrEmpty()) {
            mViewModel.getPetInfo(mDeviceInfoBean.petId)
        }
        // These two rows stay hidden whatever the loaded settings say, even though their values
        // are still rendered in showDeviceSettingsInfo.
        btn_desiccant_remaining_life.visibility = View.GONE
        btn_manual_feeding.visibility = View.GONE
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        btn_device_name.setOnClickListener {
            EditDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(mDeviceInfoBean.devName)
                    .setConfirmStr(getString(R.string.confirm)) {
                        val deviceName = it.getEditString()
                        // Checks run in order and the first failure shows its tip while leaving
                        // the dialog open. The regex accepts ASCII letters, digits, the CJK range,
                        // underscore and hyphen only, so "Feeder 1" fails because of the space.
                        when {
                            TextUtils.isEmpty(deviceName) -> showTip(getString(R.string.device_name_cannot_be_empty))
                            deviceName.length > 12 -> showTip(getString(R.string.device_name_length_limit_tip))
                            !RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$", deviceName) -> showTip(getString(R.string.device_name_limit_char))
                            else -> {
                                // A clone is edited so the held device bean keeps the old name
                                // until the server's reply arrives through deviceInfoLiveData.
                                val deviceInfoBean = mDeviceInfoBean.clone()
                                deviceInfoBean.devName = deviceName
                                mViewModel.changeDeviceInfo(deviceInfoBean)
                                it.dismiss()
                            }
                        }
                    }.setCancel(getString(R.string.cancel)) {
                        it.dismiss()
                    }.build().show()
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

        //干燥剂剩余使用寿命(天)
        btn_desiccant_remaining_life.setOnClickListener {
            ConfirmDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(getString(R.string.device_feeder_setting_reset_desiccant_tip))
                    .setConfirmStr(getString(R.string.confirm)) {
                        // The reset time is sent in epoch seconds, the same unit that the
                        // remaining-life countdown subtracts from.
                        mViewModel.resetDesiccantTime(
                                mDeviceInfoBean.uid,
                                System.currentTimeMillis() / 1000
                        )
                        it.dismiss()
                    }.setCancel(getString(R.string.cancel)) {
                        it.dismiss()
                    }.build().show()
        }

        //校准食量
        btn_food_calibration.setOnClickListener {
            onCalibrationClick()
        }

        //手动喂食
        btn_manual_feeding.setOnClickListener {
            onManualFeedingClick()
        }

        //商杀灯
        btn_sterilize_light.setOnClickListener {
            // Sends the negation of the switch's current checked state; the switch is later set
            // again from isSterilizeLamp() when new settings are rendered.
            mViewModel.setSterilizeLamp(mDeviceInfoBean.uid, !btn_sterilize_light.isChecked)
        }

        //杀菌时长
        btn_sterilize_time.setOnClickListener {
            ARouter.getInstance().build("/device/HurlFoodSterilizeSetting")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean).navigation()
        }

        //自定义铃声
        btn_custom_ring.setOnClickListener {
            // The p2p type looked up by the device's tuyaDevId is forwarded as INTENT_EXTRA_DATA,
            // and DEVICE_CUSTOM_RECORDING opens the video screen in recording mode.
            val p2pType = TuyaHomeManager.getP2pType(mDeviceInfoBean.tuyaDevId)
            ARouter.getInstance().build("/device/VideoTuya")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withSerializable("PET_INFO_DATA", mPetInfoBean)
                    .withSerializable("INTENT_EXTRA_DATA", p2pType)
                    .withBoolean("DEVICE_CUSTOM_RECORDING", true)
                    .navigation()
        }

        //夜视开关
        btn_camera_night_vision_switch.setOnClickListener {
            AlertDialog.Builder(this@HurlFoodSettingActivity).setItems(
                    arrayOf(getString(R.string.auto), getString(R.string.close), getString(R.string.open))
            ) { _, which ->
                mFeederSetBean.nightVisionLamp = which.toLong()
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }.show()
        }

        //监控开关
        btn_camera_switch.setOnClickListener {
            // Stores 0L when the switch reports checked and 1L otherwise, then sends the whole
            // bean with the same 0x5B value as the other toggles.
            mFeederSetBean.security = if (btn_camera_switch.isChecked) 0L else 1L
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        }

        //监控水印
        btn_camera_watermark.setOnClickListener {
            mFeederSetBean.watermark = if (btn_camera_watermark.isChecked) 0L else 1L
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        }

        //监控码流
        btn_camera_stream.setOnClickListener {
            // The chosen index is sent as the stream value; showDeviceSettingsInfo later reads the
            // same array with bean.stream as the index to build the label.
            val streams = StringUtils.getStringArray(R.array.device_stream_item)
            AlertDialog.Builder(this@HurlFoodSettingActivity)
                    .setItems(streams) { _, which ->
                        mViewModel.setCameraStream(mDeviceInfoBean.uid, which)
                    }
                    .show()
        }

        btn_camera_holder_reset.setOnClickListener {
            ConfirmDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(getString(R.string.device_camera_holder_rest_confirm_tip))
                    .setConfirmStr(getString(R.string.confirm)) {
                        mViewModel.cameraHolderReset(mDeviceInfoBean.uid)
                        it.dismiss()
                    }.setCancel(getString(R.string.cancel)) {
                        it.cancel()
                    }.build().show()
        }

        //指示灯
        btn_indicator_light.setOnClickListener {
            mFeederSetBean.led = if (btn_indicator_light.isChecked) 0 else 1
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        }

        //时区
        btn_time_zone.setOnClickListener {
            ConfirmDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(getString(R.string.device_confirm_sync_time_zone))
                    .setConfirmStr(getString(R.string.confirm)) {
                        // The offset is divided by 1000 and then by 60, so the code treats it as
                        // milliseconds and sends minutes; for example 28,800,000 becomes 480.
                        mViewModel.syncTimeZone(
                                mDeviceInfoBean.uid,
                                System.currentTimeMillis() / 1000, TimeUtils.getTimeZoneOffset() / 1000 / 60
                        )
                        it.dismiss()
                    }.setCancel(getString(R.string.cancel)) {
                        it.cancel()
                    }.build().show()
        }

        //铃声
        btn_ring.setOnClickListener {
            AlertDialog.Builder(this@HurlFoodSettingActivity).setItems(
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

        //铃声音量
        btn_ring_volume.setOnClickListener {
            onRingVolumeClick()
        }

        //喊话音量
        btn_speak_volume.setOnClickListener {
            onSpeakVolumeClick()
        }

        //检测设置
        btn_alarm_set.setOnClickListener {
            ARouter.getInstance().build("/device/HurlFoodDetectionSettings")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean).navigation()
        }

        //录像模式
        btn_record_mode.setOnClickListener {
            AlertDialog.Builder(this@HurlFoodSettingActivity)
                    .setItems(
                            arrayOf(
                                    getString(R.string.close),
                                    getString(R.string.device_camera_record_mode_event),
                                    getString(R.string.device_camera_record_mode_continual)
                            )
                    ) { _, which -> mViewModel.setRecordMode(mDeviceInfoBean.uid, which) }
                    .show()
        }

        //SD卡格式化
        btn_sd_format.setOnClickListener {
            ARouter.getInstance().build("/device/HurlFoodTFCardSettings")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean).navigation()
        }

        //恢复出厂设置
        btn_device_reset.setOnClickListener {
            ConfirmDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(getString(R.string.device_confirm_factory_reset_tip))
                    .setConfirmStr(getString(R.string.confirm)) {
                        mViewModel.factoryReset(mDeviceInfoBean.uid)
                        it.dismiss()
                    }.setCancel(getString(R.string.cancel)) {
                        it.cancel()
                    }
                    .setDismissListener {
                        // Runs on any dismissal, confirmed or cancelled, so the settings are
                        // reloaded in both cases.
                        mViewModel.getSettingInfo(mDeviceInfoBean.uid)
                    }
                    .build().show()
        }

        btn_device_wifi.setOnClickListener {
            // NetConfigInfoTool holds shared state across screens, so the pet bean has to be set
            // before getToDevice decides which setup screen to route to for this devType.
            NetConfigInfoTool.petInfoBean = mPetInfoBean
            mViewModel.getToDevice(mDeviceInfoBean.devType)
        }

        //备用wifi
        btn_standby_wifi.setOnClickListener {
            // Resets the shared network-setup state, marks this flow as not binding, and prefills
            // the current standby Wi-Fi. The Wi-Fi screen's result then comes back to
            // onActivityResult under request code 2048.
            NetConfigInfoTool.netConfigFinish()
            NetConfigInfoTool.isBindDevice = false
            NetConfigInfoTool.wifiInfoBean =
                    WifiInfoBean(mDeviceInfoBean.standbyWifi, null, mDeviceInfoBean.standbyPassword)
            ARouter.getInstance().build("/device/Wifi")
                    .navigation(this, 2048)
        }

        //重启设备
        btn_reboot_device.setOnClickListener {
            ConfirmDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(getString(R.string.device_reboot_device_tip))
                    .setConfirmStr(getString(R.string.confirm)) {
                        mViewModel.reboot(mDeviceInfoBean.uid)
                        it.dismiss()
                    }.setCancel(getString(R.string.cancel)) {
                        it.dismiss()
                    }.build().show()
        }

        //删除设备
        btn_delete_device.setOnClickListener {
            ConfirmDialog.Builder(this@HurlFoodSettingActivity)
                    .setContentStr(getString(R.string.device_confirm_delete_device))
                    .setConfirmStr(getString(R.string.delete)) {
                        mViewModel.deleteDevice(mDeviceInfoBean)
                        // The button is disabled right after the delete request is sent so that
                        // repeated taps cannot send it again; leaving the screen is handled by the
                        // delDevLiveData observer.
                        btn_delete_device.isEnabled = false
                        it.dismiss()
                    }.setCancel(getString(R.string.cancel)) {
                        it.dismiss()
                    }.build().show()
        }
    }

    /**
     * 校准食量
     */
    private fun onCalibrationClick() {
        //条件选择器
        val options1Items = mutableListOf<String>()
        (1..12).forEach {
            // Picker indexes are 0-based, so index + 1 gives the stored value: picking "5" is
            // index 4 and sets adjust = 5. This setting is sent with 0x5D rather than 0x5B.
            options1Items.add(it.toString())
        }
        val dialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mFeederSetBean.adjust = options1 + 1
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5D, mFeederSetBean)
        })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.device_feeder_setting_food_calibration))
                .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))
                .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .build<String>()
        dialog.setPicker(options1Items)
        // The preselection reverses the +1 mapping, and a value of 0 or less falls back to the
        // first item.
        dialog.setSelectOptions(if (mFeederSetBean.adjust <= 0) 0 else mFeederSetBean.adjust-1)
        dialog.show()
    }

    /**
     * 手动喂食
     */
    private fun onManualFeedingClick() {
        //条件选择器
        val options1Items = mutableListOf<String>()
        (1..10).forEach {
            options1Items.add(getString(R.string.unit_packer, it.toString()))
        }
        // "Close" is inserted at index 0, giving 11 items in which each index equals the packet
        // count: index 0 is close and index 3 is "3".
        options1Items.add(0, getString(R.string.close))
        val dialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mFeederSetBean.manualFeed = options1
            mFeederSetBean.led = if (btn_indicator_light.isChecked) 1 else 0
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.device_feeder_setting_manual_feed))
                .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))
                .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .build<String>()
        dialog.setPicker(options1Items)
        dialog.setSelectOptions(if (mFeederSetBean.manualFeed > 0) mFeederSetBean.manualFeed -1 else 0)
        dialog.show()
    }

    /**
     * 铃声音量
     */
    private fun onRingVolumeClick() {
        //条件选择器
        val options1Items = mutableListOf<String>()
        (1..30).forEach {
            // The list runs from 1 to 30 with the same index + 1 mapping: volume 30 sits at index
            // 29.
            options1Items.add(it.toString())
        }
        val dialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mFeederSetBean.ringVolume = options1 + 1
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.device_feeder_setting_ring_volume))
                .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))
                .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .build<String>()
        dialog.setPicker(options1Items)
        dialog.setSelectOptions(if (mFeederSetBean.ringVolume <= 0) 0 else mFeederSetBean.ringVolume -1)
        dialog.show()
    }

    /**
     * 喊话音量
     */
    private fun onSpeakVolumeClick() {
        //条件选择器
        val options1Items = mutableListOf<String>()
        (1..30).forEach {
            // Uses the same 1 to 30 mapping as ring volume.
            options1Items.add(it.toString())
        }
        val dialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mFeederSetBean.speakVolume = options1 + 1
            mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
        })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.device_feeder_setting_speak_volume))
                .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))
                .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))
                .build<String>()
        dialog.setPicker(options1Items)
        dialog.setSelectOptions(if (mFeederSetBean.speakVolume <= 0) 0 else mFeederSetBean.speakVolume-1)
        dialog.show()
    }

    /**
     * 设置设备信息
     */
    private fun setDeviceInfo(deviceInfoBean: DeviceInfoBean) {
        // The version row set here is overwritten by the settings bean's version once settings
        // load.
        tv_device_mac.text = getString(R.string.device_uuid, deviceInfoBean.uid)
        btn_device_uid.setRightText(deviceInfoBean.uid)
        btn_device_name.setRightText(deviceInfoBean.devName)
        btn_device_version.setRightText(deviceInfoBean.version)
        btn_standby_wifi.setRightText(deviceInfoBean.standbyWifi)
    }

    /**
     * 设置宠物信息
     */
    private fun setPetInfo(petInfoBean: PetInfoBean) {
        //加载头像
        ImageLoader.instance.loadWithPlaceholder(
                iv_head_icon,
                petInfoBean.avatar,
                R.mipmap.ic_my_pet
        )
        //宠物名称
        tv_device_name.text = petInfoBean.name
    }

    /**
     * 设置设备设置信息
     */
    private fun showDeviceSettingsInfo(hurlFoodSetBean: HurlFoodSetBean) {
        // The new bean replaces the shared one so later edits start from server values, and it is
        // also handed to the view model to save.
        mFeederSetBean = hurlFoodSetBean
        mViewModel.saveDeviceSetInfo(mDeviceInfoBean.uid, hurlFoodSetBean)

        //干燥剂剩余使用寿命(天) 30天周期
        val maxDay = 30L
        // Whole elapsed days since desTime are truncated by integer division. For example, if
        // desTime was 10 days and 5 hours ago, then 30 - 10 = 20. Results outside 0 to 30 show 0,
        // so 40 days ago gives -10 and shows 0.
        val leftDay = maxDay - (System.currentTimeMillis() / 1000 - hurlFoodSetBean.desTime) / 86400
        btn_desiccant_remaining_life.setRightText(getString(R.string.unit_day, if (leftDay <= maxDay && leftDay >= 0L) leftDay.toString() else 0))

        //手动喂食
        btn_manual_feeding.setRightText(if (hurlFoodSetBean.manualFeed == 0) getString(R.string.close) else getString(R.string.unit_packer, hurlFoodSetBean.manualFeed.toString()))

        //指示灯
        btn_indicator_light.isChecked = hurlFoodSetBean.led == 1

        //商杀灯
        btn_sterilize_light.isChecked = hurlFoodSetBean.isSterilizeLamp()

        //监控开关
        btn_camera_switch.isChecked = hurlFoodSetBean.isSecurity()

        //夜视开关
        btn_camera_night_vision_switch.setRightText(hurlFoodSetBean.nightVisionStr())

        //监控码流
        val streams = StringUtils.getStringArray(R.array.device_stream_item)
        // The stream value is used directly as the array index.
        btn_camera_stream.setRightText(streams[hurlFoodSetBean.stream])

        //校准食量
        btn_food_calibration.setRightText("${hurlFoodSetBean.adjust}")

        //时区
        btn_time_zone.setRightText(hurlFoodSetBean.timezoneStr)

        //铃声
        btn_ring.setRightText(hurlFoodSetBean.ringStr)

        //铃声音量
        btn_ring_volume.setRightText("${hurlFoodSetBean.ringVolume}")

        //喊话音量
        btn_speak_volume.setRightText("${hurlFoodSetBean.speakVolume}")

        //录像模式
        btn_record_mode.setRightText(hurlFoodSetBean.recordModeStr)

        //监控水印
        btn_camera_watermark.isChecked = hurlFoodSetBean.isWatermark()

        //连接WiFi
        btn_device_wifi.setRightText(hurlFoodSetBean.ssid)

        //硬件版本号
        btn_device_version.setRightText(hurlFoodSetBean.version)
    }

    // Each view model result drives the UI from here; no handler updates a row itself after
    // sending a change.
    override fun initDataObserver() {
        mViewModel.petLiveData.observe(this, Observer<BaseResponse<PetInfoBean>> {
            mPetInfoBean = it.data
            setPetInfo(it.data)
        })
        mViewModel.deviceInfoLiveData.observe(this, Observer<BaseResponse<DeviceInfoBean>> {
            mDeviceInfoBean = it.data
            setDeviceInfo(it.data)
        })
        mViewModel.devSetLiveData.observe(this, Observer<BaseResponse<HurlFoodSetBean>> {
            showDeviceSettingsInfo(it.data)
        })


        // Marks the reset as running, disables the button and asks the view model to follow
        // progress, which ends in cameraHolderTextLiveData.
        mViewModel.cameraHolderLiveData.observe(this, Observer<BaseResponse<HurlFoodSetBean>> {
            btn_camera_holder_reset.isEnabled = false
            btn_camera_holder_reset. setRightText(getString(R.string.device_camera_holder_restting))
            mViewModel.cameraHolderResetting()
        })
        // Any text emitted here ends the running state: the button is re-enabled and the text is
        // shown.
        mViewModel.cameraHolderTextLiveData.observe(this, Observer<String> {
            btn_camera_holder_reset.isEnabled = true
            btn_camera_holder_reset.setRightText(it)
        })

        mViewModel.delDevLiveData.observe(this, Observer<BaseResponse<String>> {
            // Closes the other screens through the utility helper before the main screen is
            // brought up.
            com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(HurlFoodSettingActivity::class.java)
            // NEW_TASK together with CLEAR_TOP, plus finish(), leaves the main screen as the only
            // one on top after the device is removed.
            ARouter.getInstance().build("/main/Main")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2048 with RESULT_OK and a non-null intent is handled; any other
        // result, including a cancel, is ignored.
        if (requestCode == 2048 && resultCode == Activity.RESULT_OK && data != null) {
            val wifiInfoBean = data.getSerializableExtra("RESULT_DATA") as WifiInfoBean
            // The standby SSID and password are written to a clone and sent to the server. The row
            // updates only when deviceInfoLiveData returns and setDeviceInfo runs.
            val deviceInfoBean = mDeviceInfoBean.clone()
            deviceInfoBean.standbyWifi = wifiInfoBean.ssid
            deviceInfoBean.standbyPassword = wifiInfoBean.password
            mViewModel.changeDeviceInfo(deviceInfoBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Autowired fields from the route extras, after super.onCreate has returned.
        ARouter.getInstance().inject(this)
    }
}
