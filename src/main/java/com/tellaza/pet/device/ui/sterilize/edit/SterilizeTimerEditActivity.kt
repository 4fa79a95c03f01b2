/*
 * Screen for adding one sterilize timer entry to a device's plan set or replacing an existing one.
 * ARouter fills in the device, the current set, the position and the mode from the Intent.
 * initView wires the time picker, the repeat-time dialog and the confirm button, and resUI sets
 * the title and loads the entry being edited. Picks are written into mSterilizeItemBean, setEnable
 * decides whether confirm is allowed, and onConfirmClick builds the set that is sent through the
 * view model. The screen closes when the reply arrives in addFeederLiveData.
 */
package com.tellaza.pet.device.ui.sterilize.edit

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.StringUtils
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.SterilizeItemBean
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.R
import kotlinx.android.synthetic.main.device_activity_sterilize_timer_edit.*

import java.util.Calendar
import java.util.Date

@Route(path = "/device/HurlFoodSterilizeEdit")
class SterilizeTimerEditActivity : MVVMBaseActivity<SterilizeEditViewModel>() {

    /**
     * TYPE_ADD_PLAN and TYPE_EDIT_PLAN are the values of mType; the two key constants are the
     * extra names the injector reads.
     */
    companion object {
        //add plan
        const val TYPE_ADD_PLAN = 0
        //edit plan
        const val TYPE_EDIT_PLAN = 1
        //the position of edit plan which in plans
        const val EDIT_POSITION = "edit_position"

        //handler type
        const val HANDLER_TYPE = "handler_type"
    }

    //the position of edit plan which in plans
    @Autowired(name = EDIT_POSITION)
    @JvmField
    var mPosition = 0

    /**
     * Picks add (0) or edit (1) mode and defaults to add when the extra is absent; any other value
     * makes resUI finish the screen.
     */
    @Autowired(name = HANDLER_TYPE)
    @JvmField
    var mType = 0

    /**
     * setEnable requires this to be nonzero. resUI sets it to 15 in add mode and to the entry's
     * time in edit mode, and the repeat-time dialog does not change it.
     */
    private var mTimer: Int = 0

    @Autowired(name = "DEVICE_DATA")
    @JvmField
    var mDeviceInfoBean = DeviceInfoBean()

    /**
     * The device's existing set; when it is null, onConfirmClick sends nothing.
     */
    @Autowired(name = "INTENT_EXTRA_DATA")
    @JvmField
    var mSterilizeSetBean: SterilizeSetBean? = SterilizeSetBean()

    //只做新增或修改用，其它地方不能使用
    private var mSterilizeItemBean = SterilizeItemBean()

    private val mExtraMealTimeArr by lazy {
        resources.getStringArray(R.array.device_feeder_extra_meal)
    }

    /**
     * Zero-pads both parts, so hour 7 and minute 5 give "07:05".
     */
    @SuppressLint("DefaultLocale")
    private fun getDate(hour: Int, min: Int): String {
        return String.format("%02d:%02d", hour, min)
    }

    /**
     * Only the hour and minute columns are shown (the fourth and fifth flags). The range runs from
     * 1 February 1900, since Calendar months start at 0, up to the current moment.
     */
    private fun newTimePicker(calendar: Calendar): TimePickerView {
        val startCal = Calendar.getInstance()
        startCal.set(1900, 1, 1)
        val endCal = Calendar.getInstance()
        return TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                tv_sterilize_time.text = getDate(date.hours, date.minutes)
                // Only hour and minute are kept, so the date part of the pick is dropped.
                mSterilizeItemBean.hour = date.hours
                mSterilizeItemBean.minute = date.minutes

                setEnable()
            })
            .setType(
                booleanArrayOf(
                    false,
                    false,
                    false,
                    true,
                    true,
                    false
                )
            )
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setTitleSize(20)
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))
            .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))
            .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))
            .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))
            .setDate(calendar)
            .setRangDate(startCal, endCal)
            .setLabel(getString(R.string.common_datetime_year),
                getString(R.string.common_datetime_month),
                getString(R.string.common_datetime_day),
                getString(R.string.common_datetime_hour),
                getString(R.string.common_datetime_min),
                getString(R.string.common_datetime_second)).isCenterLabel(false) //设置是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false) //是否显示为对话框样式
            .build()
    }

    /**
     * Any nonzero status shows the failure toast, but the screen closes in every case.
     */
    override fun initDataObserver() {
        mViewModel.addFeederLiveData.observe(this, Observer {
            if (it.data.status != 0) {
                showToast(R.string.device_feeder_plan_edit_feed_plan_failed_least)
            }
            finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_sterilize_timer_edit
    }

    override fun initView() {

        layout_sterilize_time.setOnClickListener {
            // The picker always opens at the current time, not at the entry's stored time.
            newTimePicker(Calendar.getInstance()).show()
        }

        layout_repeat_time.setOnClickListener {
            onRepeatTimeClick()
        }

        btn_confirm.setOnClickListener {
            onConfirmClick()
        }
        resUI()
    }

    private fun onConfirmClick() {
        // The button is disabled around the send and re-enabled once addFeederPlan returns.
        btn_confirm.isEnabled = false
        when (mType) {
            TYPE_ADD_PLAN -> {
                mSterilizeSetBean?.apply {
                    // Add mode appends the entry to a clone of the set and sends the clone.
                    val plansBean = this.clone() as SterilizeSetBean
                    plansBean.plans.add(mSterilizeItemBean)
                    // The uid!! throws if the device has no uid.
                    mViewModel.addFeederPlan(mDeviceInfoBean.uid!!, plansBean)
                }
            }
            // Edit mode needs mPosition to be a valid index into plans, or removeAt throws;
            // removing and re-adding at the same index keeps the list size.
            TYPE_EDIT_PLAN -> {
                mSterilizeSetBean?.apply {

                    val plansBean = this.clone() as SterilizeSetBean
                    plansBean.plans.removeAt(mPosition)
                    plansBean.plans.add(mPosition, mSterilizeItemBean)

                    mViewModel.addFeederPlan(mDeviceInfoBean.uid!!, mSterilizeSetBean!!)
                }
            }
        }
        btn_confirm.isEnabled = true
    }

    private fun onRepeatTimeClick() {
        val items = StringUtils.getStringArray(R.array.device_sterilize_timer)
        AlertDialog.Builder(this@SterilizeTimerEditActivity)
            .setItems(items) { dialog, which ->
                mSterilizeItemBean.time = (which + 1) * 15
                tv_repeat_time.text = mSterilizeItemBean.timeStr
            }
            .show()
    }

    /**
     * Add mode starts with hour -1 so that confirm stays off until a time is picked. Edit mode
     * loads the entry at mPosition. Any other mode finishes the screen.
     */
    private fun resUI() {
        when (mType) {
            TYPE_ADD_PLAN -> {
                title = getString(R.string.device_sterilize_timer_add)
                mSterilizeItemBean = SterilizeItemBean()
                mSterilizeItemBean.hour = -1 //初始化-1
                mTimer = 15
            }
            TYPE_EDIT_PLAN -> {
                title = getString(R.string.device_sterilize_timer_edit)
                btn_confirm.text = getString(R.string.confirm)
                // The !! throws in edit mode when no set was passed.
                mSterilizeSetBean!!.apply {
                    if (this.plans != null && this.plans.size > mPosition) {
                        mSterilizeItemBean = this.plans[mPosition]
                    } else {
                        // Leaves only the apply block, so the default entry stays, mTimer remains
                        // 0, and resUI still runs the steps below.
                        return@apply
                    }
                    mTimer = mSterilizeItemBean.time
                    tv_sterilize_time.text =
                        getDate(mSterilizeItemBean.hour, mSterilizeItemBean.minute)
                }
            }
            else -> {
                finish()
            }
        }
        // Any exception from timeStr is ignored and the text is left unchanged.
        try {
            tv_repeat_time.text = mSterilizeItemBean.timeStr
        } catch (e: Exception) {

        }
        setEnable()
    }

    /**
     * In edit mode the hour string is never empty (even -1 gives "-1"), so only mTimer decides the
     * result there.
     */
    private fun setEnable() {
        val time = mSterilizeItemBean.hour.toString()
        when (mType) {
            TYPE_ADD_PLAN -> {
                btn_confirm.isEnabled =  mSterilizeItemBean.hour >= 0 && mTimer != 0
            }
            TYPE_EDIT_PLAN -> {
                btn_confirm.isEnabled =  time.length > 0 && mTimer != 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so the injected fields hold their defaults until it
        // returns.
        ARouter.getInstance().inject(this)
    }
}
