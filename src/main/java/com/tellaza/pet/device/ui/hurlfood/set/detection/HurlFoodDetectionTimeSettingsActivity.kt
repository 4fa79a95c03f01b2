/*
 * Edits the daily time window and weekday repeat mask of a device's detection alarm, and saves
 * them only when confirm is pressed. View setup requests the current settings, and each
 * detectionLiveData response replaces mDetectionAlarmBean, redraws the repeat text and time range,
 * and disables confirm. Picking a time range or weekdays changes the bean in place and enables
 * confirm. Confirm sends the whole bean with command code 60, and a response whose cmd is 60 also
 * shows a success toast.
 */
package com.tellaza.pet.device.ui.hurlfood.set.detection

import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.widget.dialog.MultiChoiceDialog
import com.tellaza.common.widget.picker.TimePeriodPickerView
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.DetectionAlarmBean
import com.tellaza.pet.device.ui.hurlfood.set.HurlFoodSetViewModel
import kotlinx.android.synthetic.main.device_activity_hurl_food_detection_time_settings.*
import kotlin.math.pow

@Route(path = "/device/HurlFoodTimeDetectionSetting")
class HurlFoodDetectionTimeSettingsActivity: MVVMBaseActivity<HurlFoodSetViewModel>() {

    @Autowired(name = "DEVICE_DATA")
    @JvmField
    var mDeviceInfoBean: DeviceInfoBean = DeviceInfoBean()

    /**
     * Holds the pending edits; the next response overwrites it and drops any unsaved changes.
     */
    var mDetectionAlarmBean: DetectionAlarmBean = DetectionAlarmBean()

    override fun getLayoutId(): Int = R.layout.device_activity_hurl_food_detection_time_settings

    override fun initDataObserver() {

        mViewModel.detectionLiveData.observe(this, object: Observer<BaseResponse<DetectionAlarmBean>> {
            override fun onChanged(t: BaseResponse<DetectionAlarmBean>) {
                t.let {
                    mDetectionAlarmBean = it.data
                    tv_repeat_time.run { text = mDetectionAlarmBean.getWeeksStr() }
                    btn_time.run { setRightText(mDetectionAlarmBean.getRegularTimeStr()) }
                    // Confirm stays disabled until the user changes something after the latest
                    // load or save.
                    btn_confirm.run { isEnabled = false }
                    if(mDetectionAlarmBean.cmd == 60)
                        showToast("设置成功")
                }
            }
        })

    }

    override fun initView() {

        btn_time.setOnClickListener {
            // The picker opens at the bean's current start and stop times. A choice writes all
            // four fields and refreshes the label, but nothing is sent until confirm.
            TimePeriodPickerView.Builder(this@HurlFoodDetectionTimeSettingsActivity)
                .setCurrentItems(mDetectionAlarmBean.hourStart, mDetectionAlarmBean.minuteStart,
                    mDetectionAlarmBean.hourStop, mDetectionAlarmBean.minuteStop)
                .setSelectorListener(TimePeriodPickerView.OnSelectorListener{ hourStart, minuteStart, hourStop, minuteStop ->

                    mDetectionAlarmBean.hourStart = hourStart
                    mDetectionAlarmBean.minuteStart = minuteStart
                    mDetectionAlarmBean.hourStop = hourStop
                    mDetectionAlarmBean.minuteStop = minuteStop

                    btn_time.run {

                        setRightText(mDetectionAlarmBean.getRegularTimeStr())

                        btn_confirm.run {
                            isEnabled = true
                        }
                    }
                })
                .build()
                .show()
        }

        layout_repeat_time.setOnClickListener {
            onRepeatTimeClick()
        }

        btn_confirm.setOnClickListener {
            mViewModel.setDetection(mDeviceInfoBean.uid, 60, mDetectionAlarmBean)
        }

        // Loaded once during view setup, not on every resume.
        mViewModel.getDetection(mDeviceInfoBean.uid)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    /**
     * Turns the week bitmask into checkbox states, shows the weekday dialog, and folds the user's
     * choice back into a new mask.
     */
    fun onRepeatTimeClick() {
        val weekArr = resources.getStringArray(R.array.common_days)
        val booleans = kotlin.BooleanArray(7)
        // bit i of the week mask marks day i as selected
        val str = StringBuilder(Integer.toBinaryString(mDetectionAlarmBean.week.toInt())).reverse()
        for(i in str.length - 1 downTo 0) {
            // Bits at or beyond the length of common_days are skipped, and days above the highest
            // set bit stay unchecked.
            if(i < weekArr.size)
                booleans[i] = str[i] == '1'
        }

        val wd = MultiChoiceDialog.Builder(this@HurlFoodDetectionTimeSettingsActivity)
            .setCheckData(booleans)
            .setData(weekArr.toList(), object : MultiChoiceDialog.OnMultiChoiceClickListener{

                override fun onItemClicked(
                    selectorList: BooleanArray
                ) {
                    var week = 0
                    val sb = StringBuilder()
                    selectorList.forEachIndexed { index, value ->
                        if(value){
                            // Each selected index adds 2^index; choosing days 0 and 2 gives 1 + 4
                            // = 5.
                            week += (2.0).pow(index).toInt()
                            sb.append(weekArr[index])
                            // Labels are tab-separated, which leaves a trailing tab after the last
                            // one.
                            sb.append("\t")
                        }
                    }

                    // The new mask replaces the old one entirely, and it is only saved when
                    // confirm is pressed.
                    mDetectionAlarmBean.week = week
                    tv_repeat_time.run { text = sb.toString() }
                    btn_confirm.run { isEnabled = true }

                }
            }).build()
        wd.show()
    }

}
