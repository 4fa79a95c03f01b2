/*
 * Screen for adding a feeding-plan item, editing the item at a position, or requesting an extra
 * meal on a feeder, with the mode chosen by mType. onCreate asks ARouter to fill the @Autowired
 * fields from the intent. initView wires the time, repeat, amount and confirm controls and ends
 * with resUI, which prepares the working item per mode. Pickers update mFeederPlanItemBean,
 * mPacket or mExtraMealTime and call setEnable to gate the confirm button. onConfirmClick sends a
 * copied plan or an extra-meal request through FeederViewModel, and the LiveData observers show
 * the outcome and close the screen.
 */
package com.tellaza.pet.device.ui.feeder.plan.edit

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttResponseBean
import com.tellaza.common.widget.dialog.MultiChoiceDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.AddFeederBean
import com.tellaza.pet.device.ui.feeder.plan.FeederViewModel
import com.tellaza.pet.device.widget.FeedAmountRecyclerView

import java.util.Calendar

import kotlin.math.pow

/**
 * Callers pass DEVICE_DATA, INTENT_EXTRA_DATA, edit_position and handler_type extras to this
 * route.
 */
@Route(path = "/device/FeederPlanEdit")
class FeederPlanEditActivity : MVVMBaseActivity<FeederViewModel>() {


    /**
     * 计划的位置
     */
    @JvmField
    @Autowired(name = EDIT_POSITION)
    var mPosition = 0

    /**
     * 操作的类型
     */
    @JvmField
    @Autowired(name = HANDLER_TYPE)
    var mType = 0

    /**
     * 设备信息
     */
    @JvmField
    @Autowired(name = "DEVICE_DATA")
    var mDeviceInfoBean = DeviceInfoBean()

    /**
     * 计划信息
     */
    @JvmField
    @Autowired(name = "INTENT_EXTRA_DATA")
    var mFeederPlanBean: FeederPlanBean? = FeederPlanBean()

    /**
     * Item being edited. In edit mode resUI swaps in the element taken from mFeederPlanBean.plans
     * itself, so picker changes write into that element directly.
     */
    private var mFeederPlanItemBean = FeederPlanItemBean()

    /**
     * 加餐的时间列表
     */
    internal val mExtraMealTimeArr by lazy {
        // The index chosen from this array is stored as index * 5 in mExtraMealTime.
        resources.getStringArray(R.array.device_feeder_extra_meal)
    }

    /**
     * 加餐的时间
     */
    internal var mExtraMealTime = 0
    /**
     * Packet count chosen from the amount list, as the list index plus one. A value of 0 keeps the
     * confirm button disabled; add and extra-meal modes start it at 1.
     */
    private var mPacket: Int = 0


    /**
     * 星期
     */
    private val mWeekArr by lazy {
        // Label i corresponds to bit i of the item's week byte, both when reading and when writing
        // it.
        resources.getStringArray(R.array.common_days)
    }

    @SuppressLint("DefaultLocale")
    private fun getDate(hour: Int, minute: Int): String {
        // Zero-pads both parts, so hour 7 and minute 5 give "07:05".
        return String.format("%02d:%02d", hour, minute)
    }

    /**
     * 获取一个时间选择器
     */
    internal fun newTimePicker(calendar: Calendar): TimePickerView {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        // Calendar months count from 0, so this is 1 February 1900. The range ends at the current
        // moment, but setType below shows only the hour and minute wheels.
        startDate.set(1900, 1, 1)
        // On selection the chosen hour and minute go into the working item, the time label and
        // confirm gating are refreshed, and the meal-name label is reloaded from the item.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            findViewById<TextView>(R.id.tv_feed_time).text = getDate(date.hours, date.minutes)
            mFeederPlanItemBean.hour = date.hours
            mFeederPlanItemBean.minute = date.minutes
            setEnable()
            findViewById<TextView>(R.id.text_feeder_plan_name).text = mFeederPlanItemBean.feedName
        })
                .setType(booleanArrayOf(false, false, false, true, true, false))// 只显示时、分
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.confirm))//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(applicationContext, android.R.color.white))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(applicationContext, android.R.color.white))//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(applicationContext, R.color.base_secondaryColor))//标题背景颜色
                .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))//滚轮背景颜色
                .setDate(calendar)// 初始选中的时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel(getString(R.string.common_datetime_year)!!, getString(R.string.common_datetime_month)!!, getString(R.string.common_datetime_day)!!, getString(R.string.common_datetime_hour)!!, getString(R.string.common_datetime_min)!!, getString(R.string.common_datetime_second)!!)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build()
        return pvTime
    }


    /**
     * 确定
     */
    private fun onConfirmClick() {
        // The button is re-enabled at the end of this same call, once the view-model call returns.
        findViewById<Button>(R.id.btn_confirm).isEnabled = false
        when (mType) {
            TYPE_ADD_PLAN -> {//添加计划
                mFeederPlanBean?.run {
                    // The item is added to a copy with its own list, so mFeederPlanBean itself keeps
                    // the old list until the device answers.
                    val beanClone = clone()
                    beanClone.plans = plans.toMutableList()
                    beanClone.plans.add(mFeederPlanItemBean)
                    mViewModel.addFeederPlan(mDeviceInfoBean.uid, beanClone)
                }
            }
            TYPE_EDIT_PLAN -> {//修改计划
                mFeederPlanBean?.run {
                    // Replaces the element at mPosition in a copied list. mPosition must be a
                    // valid index of plans, or removeAt throws.
                    val beanClone = clone()
                    beanClone.plans = plans.toMutableList()
                    beanClone.plans.removeAt(mPosition)
                    beanClone.plans.add(mPosition, mFeederPlanItemBean)
                    mViewModel.addFeederPlan(mDeviceInfoBean.uid, beanClone)
                }
            }
            TYPE_EXTRA_MEAL -> {//加餐
                // Only the chosen extra-meal value and packet count are sent; the plan beans are
                // not touched.
                mViewModel.extraMeal(mDeviceInfoBean.uid, AddFeederBean(83, "app/" + mDeviceInfoBean.uid, mExtraMealTime, mPacket))
            }
        }
        findViewById<Button>(R.id.btn_confirm).isEnabled = true
    }

    /**
     * 重复天数
     */
    private fun onRepeatTimeClick() {
        val selectData = BooleanArray(7)
        // Reversing the binary string puts bit i at index i; for example, week 6 gives "110",
        // reversed to "011", which checks days 1 and 2.
        val bin = StringBuilder(Integer.toBinaryString(mFeederPlanItemBean.week.toInt()))
        bin.reverse()

        for (i in bin.indices.reversed()) {
            selectData[i] = bin[i] == '1'
        }

        MultiChoiceDialog.Builder(this@FeederPlanEditActivity)
                .setCheckData(selectData)
                .setData(mWeekArr.asList(), object : MultiChoiceDialog.OnMultiChoiceClickListener {
                    override fun onItemClicked(tags: BooleanArray) {
                        val text = StringBuffer()
                        var binaryRes = 0//二进制之和
                        for (i in tags.indices) {
                            if (tags[i]) {
                                // Each checked day i adds 2^i, so checking days 0 and 2 gives 1 +
                                // 4 = 5.
                                binaryRes += (2.0.pow(i.toDouble())).toInt()
                                text.append(mWeekArr[i]).append("\t")
                            }
                        }
                        mFeederPlanItemBean.week = binaryRes.toByte()
                        // The label lists the checked day names in order, separated by tabs.
                        findViewById<TextView>(R.id.tv_repeat_time).text = text
                    }
                }).build()
                .show()
    }

    /**
     * UI显示
     */
    private fun resUI() {
        when (mType) {
            TYPE_ADD_PLAN -> {
                setTitle(getString(R.string.device_feeder_plan_add_feed_plan))
                mFeederPlanItemBean = FeederPlanItemBean()
                // An hour of -1 marks "no time chosen yet" and keeps confirm disabled in add mode.
                mFeederPlanItemBean.hour = -1
                mPacket = 1
                findViewById<ViewGroup>(R.id.layout_meal_name).visibility = View.VISIBLE
            }
            TYPE_EDIT_PLAN -> {
                setTitle(getString(R.string.device_feeder_plan_edit_feed_plan))
                findViewById<Button>(R.id.btn_confirm).text = getString(R.string.confirm)
                // This throws if the plan extra was null; the item is loaded only when mPosition
                // lies inside the list.
                val planList: List<FeederPlanItemBean> = mFeederPlanBean!!.plans
                if (null != planList && planList.size > mPosition) {
                    mFeederPlanItemBean = planList[mPosition]
                    mPacket = mFeederPlanItemBean.packet
                    // The amount list is zero-based while packets start at 1, hence packet - 1.
                    findViewById<FeedAmountRecyclerView>(R.id.recycler_feed_amount).setSelectorPosition(mPacket - 1)
                    findViewById<TextView>(R.id.tv_feed_time).text = getDate(mFeederPlanItemBean.hour.toInt(), mFeederPlanItemBean.minute.toInt())
                    findViewById<TextView>(R.id.text_feeder_plan_name).text = mFeederPlanItemBean.feedName
                }
                findViewById<ViewGroup>(R.id.layout_meal_name).visibility = View.VISIBLE

            }
            TYPE_EXTRA_MEAL -> {
                setTitle(getString(R.string.device_feeder_plan_extra_meal))
                findViewById<Button>(R.id.btn_confirm).text = getString(R.string.confirm)
                findViewById<ViewGroup>(R.id.layout_repeat_time).visibility = View.GONE
                // A value of -1 marks "no extra-meal slot chosen" until the dialog sets one.
                mExtraMealTime = -1
                mPacket = 1
            }
            else -> finish()
        }
        // If building the week text throws, the repeat label is left as it was.
        try {
            findViewById<TextView>(R.id.tv_repeat_time).text = mFeederPlanItemBean.getWeeksStr()
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.text_feed_amount).text = getString(R.string.unit_packer, mFeederPlanItemBean.packet.toString())
        setEnable()
    }

    internal fun setEnable() {
        val hourStr = mFeederPlanItemBean.hour.toString()
        when (mType) {
            TYPE_ADD_PLAN -> {
                // Add mode needs a picked hour (not -1) and a non-zero packet count.
                findViewById<Button>(R.id.btn_confirm).isEnabled = mFeederPlanItemBean.hour >= 0 && mPacket != 0
            }
            TYPE_EDIT_PLAN -> {
                findViewById<Button>(R.id.btn_confirm).isEnabled = hourStr.isNotEmpty() && mPacket != 0
            }
            TYPE_EXTRA_MEAL -> {
                // Extra-meal mode needs a slot from the dialog (not -1) and a non-zero packet
                // count.
                findViewById<Button>(R.id.btn_confirm).isEnabled = mExtraMealTime >= 0 && mPacket != 0
            }
        }
    }

    override fun getLayoutId() = R.layout.device_activity_feeder_plan_edit

    override fun initDataObserver() {
        mViewModel.extraMealLiveData.observe(this, object : Observer<BaseResponse<MqttResponseBean>> {
            override fun onChanged(t: BaseResponse<MqttResponseBean>) {
                // Status 0 shows success and closes, 1 closes silently, and 2 and 3 show a busy or
                // food-stuck message while the screen stays open. Any other status does nothing.
                when (t.data.status) {
                    0 -> {
                        showToast(R.string.device_feeder_plan_meal_success)
                        finish()
                    }
                    1 -> finish()
                    2 -> showToast(R.string.device_feeder_plan_meal_failed_device_busy)
                    3 -> showToast(R.string.device_feeder_plan_meal_failed_food_stuck)
                }
            }
        })
        mViewModel.addFeederLiveData.observe(this, object : Observer<BaseResponse<FeederPlanBean>> {
            override fun onChanged(t: BaseResponse<FeederPlanBean>) {
                // Any non-zero status shows the failure message, and the screen closes in every
                // case.
                if (t.data.status != 0) {
                    showToast(R.string.device_feeder_plan_edit_feed_plan_failed_least)
                }
                finish()
            }
        })
    }

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.layout_feed_time).setOnClickListener {
            if (mType == TYPE_EXTRA_MEAL) {
                AlertDialog.Builder(this@FeederPlanEditActivity).setItems(mExtraMealTimeArr) { dialog, which ->
                    mExtraMealTime = which * 5
                    findViewById<TextView>(R.id.tv_feed_time).text = mExtraMealTimeArr[which]
                    setEnable()
                }.show()
            } else {
                // The time picker opens at the current time rather than at the item's saved time.
                val calendar = Calendar.getInstance()
                newTimePicker(calendar).show()
            }
        }
        findViewById<ConstraintLayout>(R.id.layout_repeat_time).setOnClickListener {
            onRepeatTimeClick()
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            onConfirmClick()
        }
        findViewById<FeedAmountRecyclerView>(R.id.recycler_feed_amount).setInitData(20, 0.01f)

        //集合点击事件
        findViewById<FeedAmountRecyclerView>(R.id.recycler_feed_amount).setOnItemClickListener(object : FeedAmountRecyclerView.OnItemClickListener {
            // Index 0 means one packet. Both the item and mPacket are updated, so setEnable and
            // onConfirmClick see the same value.
            override fun onItemClick(index: Int, amount: Float) {
                findViewById<TextView>(R.id.text_feed_amount).text = getString(R.string.unit_packer, (index + 1).toString())
                mFeederPlanItemBean.packet = (index + 1)
                mPacket = (index + 1)
                setEnable()
            }
        })
        // Runs last, so the listeners are attached and the amount list is set up before resUI
        // moves its selector.
        resUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Autowired fields from the intent after the base onCreate returns.
        ARouter.getInstance().inject(this)
    }

    /**
     * EDIT_POSITION and HANDLER_TYPE must match the extra keys read in the injector, and the TYPE_
     * values are the handler_type values that resUI, setEnable and onConfirmClick branch on.
     */
    companion object {
        const val EDIT_POSITION = "edit_position"
        const val HANDLER_TYPE = "handler_type"

        /**
         * 添加计划
         */
        const val TYPE_ADD_PLAN = 0

        /**
         * 修改计划
         */
        const val TYPE_EDIT_PLAN = 1

        /**
         * 加餐
         */
        const val TYPE_EXTRA_MEAL = 2
    }

}
