/*
 * Collects a device's binding details, checks them and asks DeviceBindViewModel to bind the device
 * to a pet. In onCreate, ARouter fills the annotated fields from the route's extras. initView then
 * fills the form from those fields and shows the phone and password rows only when the device type
 * asks for them. The bind button validates the input and calls bindDevice. The result comes back
 * through bindDeviceLiveData, whose observer posts refresh events, shows the response message,
 * opens the main screen and closes this one.
 */
package com.tellaza.pet.device.ui.bind

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.utils.NetConfigInfoTool

import app.event.LiveEventBus

/**
 * Other screens open this activity with ARouter through this path.
 */
@Route(path = "/device/DeviceBinding")
class DeviceBindActivity : MVVMBaseActivity<DeviceBindViewModel>() {

    @JvmField
    @Autowired(name = "DEVICE_UID")
    var uid: String? = ""

    @JvmField
    @Autowired(name = "DEVICE_TUYA_UID")
    var devId: String? = ""

    /**
     * Being lateinit, reading this before injection has filled it throws, so the route must carry
     * this extra.
     */
    @Autowired(name = "DEVICE_TYPE_DATA")
    lateinit var mDeviceTypeBean: DeviceTypeBean

    @Autowired(name = "PET_INFO_DATA")
    lateinit var mPetInfoBean: PetInfoBean

    override fun getLayoutId(): Int = R.layout.device_activity_device_binding

    /**
     * Every posted response runs the same steps, whatever its content, and its errorMessage is
     * shown as the toast.
     */
    override fun initDataObserver() {
        mViewModel.bindDeviceLiveData.observe(this, Observer<BaseResponse<String>> {
            LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
            LiveEventBus.post("DEVICE_LIST_REFRESH")
            LiveEventBus.post("HOME_PAGER_MOVE")
            showToast(it.errorMessage)
            // Navigation to the main screen starts before finish, so the user lands there rather
            // than on the previous screen.
            ARouter.getInstance().build("/main/Main").navigation()
            finish()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads the lateinit device type and pet fields.
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        NetConfigInfoTool.netConfigFinish()
        findViewById<TextView>(R.id.text_device_uid).text = uid
        findViewById<EditText>(R.id.edit_device_name).setText(mDeviceTypeBean.name)
        findViewById<TextView>(R.id.text_device_pet).text = mPetInfoBean.name
        // The phone row and its hint are shown only when getNeedNumber is true; the click handler
        // applies the same condition.
        findViewById<LinearLayout>(R.id.layout_phone).visibility =
            if (mDeviceTypeBean.getNeedNumber()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.text_phone_hint).visibility =
            if (mDeviceTypeBean.getNeedNumber()) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.layout_password).visibility =
            if (mDeviceTypeBean.getNeedPassword()) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.layout_gateway).visibility =
            if (mDeviceTypeBean.isSenor) View.GONE else View.GONE

        findViewById<Button>(R.id.btn_bind_device).setOnClickListener {

            // Shadows the uid field and reads the trimmed text view instead, so surrounding spaces
            // are dropped before the empty check.
            val uid = findViewById<TextView>(R.id.text_device_uid).text.toString().trim()

            val deviceName = findViewById<EditText>(R.id.edit_device_name).text.toString().trim()

            val devicePassword = findViewById<EditText>(R.id.edit_device_password).text.toString().trim()

            val devicePhone = findViewById<EditText>(R.id.edit_device_phone).text.toString().trim()

            if (TextUtils.isEmpty(uid)) {
                showToast(R.string.device_bind_device_please_enter_device_uid)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(deviceName)) {
                showToast(R.string.device_bind_device_please_enter_device_name)
                return@setOnClickListener
            }

            // Length is checked after trimming: "Living Room 01" has 14 characters and is
            // rejected, while "Feeder" is accepted.
            if(deviceName.length>12){
                showToast(R.string.device_name_length_limit_tip)
                return@setOnClickListener
            }

            // A password or phone is required only when the device type needs it; otherwise an
            // empty string is passed on.
            if (mDeviceTypeBean.getNeedPassword() && TextUtils.isEmpty(devicePassword)) {
                showToast(R.string.device_bind_device_please_device_password)
                return@setOnClickListener
            }

            if (mDeviceTypeBean.getNeedNumber() && TextUtils.isEmpty(devicePhone)) {
                showToast(R.string.device_bind_device_please_device_phone)
                return@setOnClickListener
            }

            // devId is passed as injected and stays "" when the route gave none.
            mViewModel.bindDevice(uid, mPetInfoBean.pid, mDeviceTypeBean.devType, deviceName, devicePhone, devicePassword, devId)
        }

    }

    /**
     * The lint warning is suppressed because super is not called, so back press only shows the
     * dialog and the activity stays open unless the user confirms.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressedSupport() {
        ConfirmDialog.Builder(this@DeviceBindActivity).setContentStr(getString(R.string.device_bind_device_cancel_bind_device_tip)).setCancel(getString(R.string.cancel)) {
            it.dismiss()
        }.setConfirmStr(getString(R.string.confirm)) {
            // On confirm, the dialog closes and the device type screen opens before this activity
            // finishes.
            it.dismiss()
            ARouter.getInstance().build("/device/DeviceType").navigation()
            finish()
        }.build().show()
    }

}
