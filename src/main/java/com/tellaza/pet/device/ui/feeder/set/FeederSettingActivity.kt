/*
 * Shows and edits the settings of one Wi-Fi feeder. initView asks the view model for the settings
 * and, when the launching pet bean has no pid, for the pet. The results come back through the
 * LiveData observed in initDataObserver, which refresh the rows and the cached beans. Each picker
 * or confirm dialog either edits mFeederSetBean and sends it, or calls a view-model action for the
 * device. The two injected fields start as empty beans, and the ARouter inject call in onCreate
 * fills them from the Intent.
 */
package com.tellaza.pet.device.ui.feeder.set

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.feeder.confirm
import com.tellaza.pet.device.ui.feeder.pick
import com.tellaza.pet.device.ui.feeder.rename
import com.tellaza.pet.device.model.FeederSetBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import kotlinx.android.synthetic.main.device_activity_feeder_settings.*

/**
 * The Wi-Fi feeder's settings: the rows FeederSetViewModel serves.
 */
@Route(path = "/device/FeederSettings")
class FeederSettingActivity : MVVMBaseActivity<FeederSetViewModel>() {

    // This is the device the screen acts on. Its uid keys the settings, desiccant, time-zone,
    // reboot and factory-reset requests, and deviceInfoLiveData replaces it.
    @JvmField
    @Autowired(name = "DEVICE_DATA")
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    // The pet shown as the header name. If its pid is null or empty, initView fetches the pet by
    // the device's petId and petLiveData replaces it.
    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean: PetInfoBean = PetInfoBean()

    // Each row changes one field of the latest settings and sends the whole bean.
    private var mFeederSetBean: FeederSetBean = FeederSetBean()

    override fun getLayoutId() = R.layout.device_activity_feeder_settings

    // Injects the DEVICE_DATA and PET_INFO_DATA extras into the two fields; without this call they
    // stay empty beans.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        initListener()
        // The reply arrives through devSetLiveData and fills the rows in showDeviceSettingsInfo.
        mViewModel.getSettingInfo(mDeviceInfoBean.uid)
        // Shows the launching bean's uid, name and version at once, before any reply arrives.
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
                // Resets the desiccant clock to now in epoch seconds, the same unit
                // showDeviceSettingsInfo counts days from.
                mViewModel.resetDesiccantTime(mDeviceInfoBean.uid, System.currentTimeMillis() / 1000)
            }
        }
        btn_food_calibration.setOnClickListener {
            // Picker index i stands for calibration i + 1: a stored adjust of 5 preselects index
            // 4, and choosing index 11 stores 12.
            pick(R.string.device_feeder_setting_food_calibration, (1..12).map { it.toString() }, mFeederSetBean.adjust - 1) {
                mFeederSetBean.adjust = it + 1
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5D, mFeederSetBean)
            }
        }
        btn_manual_feeding.setOnClickListener {
            // "Close" is at index 0, so the index is the portion count.
            val items = listOf(getString(R.string.close)) + (1..10).map { getString(R.string.unit_packer, it.toString()) }
            // The stored manualFeed preselects its entry directly, because the index and the count
            // match.
            pick(R.string.device_feeder_setting_manual_feed, items, mFeederSetBean.manualFeed) {
                mFeederSetBean.manualFeed = it
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }
        }
        btn_ring.setOnClickListener {
            // The entries' positions 0, 1 and 2 become the ring value, which
            // showDeviceSettingsInfo maps back as 0 off, 1 ringtone 1, and anything else the
            // custom ringtone.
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
            // Volume 1..30 sits at index volume − 1, so volume 30 preselects index 29.
            pick(R.string.device_feeder_setting_ring_volume, (1..30).map { it.toString() }, mFeederSetBean.ringVolume - 1) {
                mFeederSetBean.ringVolume = it + 1
                mViewModel.updateFeederSetUp(mDeviceInfoBean.uid, 0x5B, mFeederSetBean)
            }
        }
        btn_time_zone.setOnClickListener {
            confirm(getString(R.string.device_confirm_sync_time_zone)) {
                // Sends now in epoch seconds and the zone offset divided by 1000 and then by 60;
                // for example, an offset of 28800000 becomes 480.
                mViewModel.syncTimeZone(mDeviceInfoBean.uid, System.currentTimeMillis() / 1000, TimeUtils.getTimeZoneOffset() / 1000 / 60)
            }
        }
        btn_device_wifi.setOnClickListener {
            // The pet goes into the shared NetConfigInfoTool state first, where later screens of
            // the flow can read it.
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
                // The button is disabled after the request so that a second tap cannot send it
                // again; the delDevLiveData observer leaves the screen when a reply arrives.
                btn_delete_device.isEnabled = false
            }
        }
    }

    // Fills the rows taken from DeviceInfoBean; showDeviceSettingsInfo overwrites the version row
    // again.
    private fun setDeviceInfo(deviceInfoBean: DeviceInfoBean) {
        tv_device_mac.text = getString(R.string.device_uuid, deviceInfoBean.uid)
        btn_device_name.setRightText(deviceInfoBean.devName)
        btn_device_version.setRightText(deviceInfoBean.version)
    }

    private fun showDeviceSettingsInfo(setBean: FeederSetBean) {
        // Kept so that the pickers preselect and edit the latest values; it is also stored for
        // this uid through saveDeviceSetInfo.
        mFeederSetBean = setBean
        mViewModel.saveDeviceSetInfo(mDeviceInfoBean.uid, setBean)
        // The desiccant lasts 30 days from DesTime (epoch seconds).
        val leftDay = 30L - (System.currentTimeMillis() / 1000 - setBean.desTime) / 86400
        // A desTime in the future (giving more than 30) or more than 30 days old (giving a
        // negative number) shows 0.
        btn_desiccant_remaining_life.setRightText(getString(R.string.unit_day, if (leftDay in 0L..30L) leftDay.toString() else "0"))
        btn_manual_feeding.setRightText(if (setBean.manualFeed == 0) getString(R.string.close) else getString(R.string.unit_packer, setBean.manualFeed.toString()))
        btn_food_calibration.setRightText("${setBean.adjust}")
        btn_ring.setRightText(
            when (setBean.ring) {
                0 -> getString(R.string.device_feeder_setting_ring_close)
                1 -> getString(R.string.device_feeder_setting_ring_number, "1")
                else -> getString(R.string.device_feeder_setting_custom_ringtone)
            }
        )
        btn_ring_volume.setRightText("${setBean.ringVolume}")
        btn_time_zone.setRightText(setBean.getTimezoneStr())
        btn_device_wifi.setRightText(setBean.ssid)
        // The version the device reports replaces the one setDeviceInfo showed.
        btn_device_version.setRightText(setBean.version)
    }

    override fun initDataObserver() {
        // Replaces the pet whose pid was empty and updates the header name.
        mViewModel.petLiveData.observe(this, Observer<BaseResponse<PetInfoBean>> {
            mPetInfoBean = it.data
            tv_device_name.text = it.data.name
        })
        mViewModel.deviceInfoLiveData.observe(this, Observer<BaseResponse<DeviceInfoBean>> {
            mDeviceInfoBean = it.data
            setDeviceInfo(it.data)
        })
        mViewModel.devSetLiveData.observe(this, Observer<BaseResponse<FeederSetBean>> {
            showDeviceSettingsInfo(it.data)
        })
        // After a delete, Main opens with NEW_TASK and CLEAR_TOP, which removes the activities
        // above an existing Main, and then this screen finishes.
        mViewModel.delDevLiveData.observe(this, Observer<BaseResponse<String>> {
            ARouter.getInstance().build("/main/Main")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
            finish()
        })
    }
}
