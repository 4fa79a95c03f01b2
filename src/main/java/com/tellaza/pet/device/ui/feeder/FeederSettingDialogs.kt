package com.tellaza.pet.device.ui.feeder

import android.graphics.Color
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.RegexUtils
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.common.widget.dialog.EditDialog
import com.tellaza.pet.device.R

/*
 * The dialogs the rows of both feeder settings screens open, in the style of HurlFoodSettingActivity.
 */

/** Asks for a new device name; a valid one is handed on in a clone of the device. */
fun MVVMBaseActivity<*>.rename(device: DeviceInfoBean, onRename: (DeviceInfoBean) -> Unit) {
    EditDialog.Builder(this)
        .setContentStr(device.devName)
        .setConfirmStr(getString(R.string.confirm)) {
            val deviceName = it.getEditString()
            when {
                TextUtils.isEmpty(deviceName) -> showTip(getString(R.string.device_name_cannot_be_empty))
                deviceName.length > 12 -> showTip(getString(R.string.device_name_length_limit_tip))
                !RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$", deviceName) -> showTip(getString(R.string.device_name_limit_char))
                else -> {
                    onRename(device.clone().apply { devName = deviceName })
                    it.dismiss()
                }
            }
        }.setCancel(getString(R.string.cancel)) {
            it.dismiss()
        }.build().show()
}

fun MVVMBaseActivity<*>.confirm(tip: String, action: () -> Unit) {
    ConfirmDialog.Builder(this)
        .setContentStr(tip)
        .setConfirmStr(getString(R.string.confirm)) {
            action()
            it.dismiss()
        }.setCancel(getString(R.string.cancel)) {
            it.dismiss()
        }.build().show()
}

fun MVVMBaseActivity<*>.pick(title: Int, items: List<String>, selected: Int, onPick: (Int) -> Unit) {
    val dialog = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ -> onPick(options1) })
        .setTitleColor(Color.WHITE)
        .setTitleText(getString(title))
        .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))
        .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))
        .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))
        .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))
        .build<String>()
    dialog.setPicker(items)
    dialog.setSelectOptions(selected.coerceIn(0, items.size - 1))
    dialog.show()
}
