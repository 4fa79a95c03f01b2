/*
 * Shows a pet feeder's plan for today, its feeding history and a calendar of feeding days, and
 * routes to the settings, plan list and plan edit screens. onResume asks the view model for the
 * current plan and the cached history. The observers in initDataObserver render each result as it
 * arrives. A plan result or an error then requests the history. A calendar result marks days and
 * loads the cached history for the selected day. The bottom sheet callback and mLastOffset
 * together decide which expand or collapse hint the sheet label shows.
 */
package com.tellaza.pet.device.ui.feeder.plan

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanForDayBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.DateTimeTool
import com.tellaza.common.utils.UIUtils
import com.tellaza.pet.device.R

import kotlinx.android.synthetic.main.device_activity_feeder_plan.*

@Route(path = "/device/FeederPlanHistory")
class FeederPlanActivity : MVVMBaseActivity<FeederViewModel>() {
    // Set by the ARouter injection in onCreate from the route extra of the same key. Every later
    // method reads its uid, devType or devName, so it must be injected before they run.
    @Autowired(name = "DEVICE_DATA")
    lateinit var mDeviceInfoBean: DeviceInfoBean

    // Injected the same way and only passed on to the settings screens.
    @Autowired(name = "PET_INFO_DATA")
    lateinit var mPetInfoBean: PetInfoBean

    // Slide offset from the previous onSlide call. Comparing it with the new offset tells whether
    // the sheet is rising or falling.
    private var mLastOffset = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Autowired fields from the launching intent's extras.
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the edit or settings screens reloads the plan.
        // All three requests are keyed by the device uid.
        mViewModel.getCurrentFeedPlanFromDB(mDeviceInfoBean.uid)
        mViewModel.getCurrentFeedPlan(mDeviceInfoBean.uid)
        mViewModel.getCacheFeedPlanHistory(mDeviceInfoBean.uid)
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_feeder_plan
    }

    override fun initDataObserver() {
        // On an error the feeder view's refresh is ended and history is still requested, so the
        // history panel updates even when the plan request fails.
        mViewModel.errorLiveData.observe(this, Observer {
            feeder_view.refreshFinish()
            mViewModel.getFeedPlanHistory(mDeviceInfoBean.uid)
        })
        // Plan first, then history. Each plan delivery triggers a fresh history request.
        mViewModel.feederPlanLiveData.observe(this, Observer {
            setCurrentFeedPlan(it.data)
            mViewModel.getFeedPlanHistory(mDeviceInfoBean.uid)
        })
        mViewModel.historyLiveData.observe(this, Observer {
            // A nonzero errorCode is treated like no data, which hides the history panel.
            setFeederHistory(if (it.errorCode == 0) it.data else null)
        })
        mViewModel.calenderLiveData.observe(this, Observer {
            // it.data maps keys to marked Calendar days.
            setCalendarScheme(it.data)
        })
    }

    private fun initListener() {
        btn_setting.setOnClickListener {
            // Only device types 4 and 1003 have a settings route. Any other type makes the button
            // do nothing.
            when (mDeviceInfoBean.devType) {
                4 -> ARouter.getInstance().build("/device/FeederSettings")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withSerializable("PET_INFO_DATA", mPetInfoBean)
                    .navigation()
                1003 -> ARouter.getInstance().build("/device/FeederCameraSettings")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withSerializable("PET_INFO_DATA", mPetInfoBean)
                    .navigation()
            }

        }
        layout_plan_bar.setOnClickListener {
            ARouter.getInstance().build("/device/FeederPlanList")
                .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                .navigation()
        }
        btn_add_feed.setOnClickListener {
            ARouter.getInstance().build("/device/FeederPlanEdit")
                .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                .withSerializable("handler_type", 2)
                .navigation()
        }
        // Toggles the calendar between its expanded and shrunk forms.
        layout_calendar.setOnClickListener {
            if (calendar_layout.isExpand()) {
                calendar_layout.shrink()
            } else {
                calendar_layout.expand()
            }
        }
        iv_pre.setOnClickListener {
            calendarView.scrollToPre()
        }
        iv_next.setOnClickListener {
            calendarView.scrollToNext()
        }
    }

    // Marks the days, then loads cached history for whichever day is currently selected.
    private fun setCalendarScheme(result: Map<String, Calendar>?) {
        calendarView.setSchemeDate(result)
        mViewModel.getCacheFeedPlanHistoryForDate(
            mDeviceInfoBean.uid, TimeUtils.millis2String(
                calendarView.selectedCalendar.timeInMillis, DateTimeTool.newDateFormat()
            )
        )
    }

    // Fills the progress widgets and the status line from today's plan. A null result or
    // null/empty plans shows the "please set a plan" prompt.
    private fun setCurrentFeedPlan(result: FeederPlanForDayBean?) {
        // True for a null result as well, which is why result!! in the else branch cannot see
        // null.
        val emptyPlans = result?.plans.isNullOrEmpty()
        result?.run {
            progress.setFeedProgress(this)
            feeder_view.setData(60, free)
        }
        if (emptyPlans) {
            tv_feed_progress.text = getString(R.string.device_feeder_plan_please_set_feed_plan)
        } else {
            // All plans done: shows only executed/planned, e.g. "4" and "4".
            if (result!!.executedCount == result.planCount) {
                tv_feed_progress.text = getString(
                    R.string.device_feeder_plan_feed_progress,
                    result.executedCount.toString(),
                    result.planCount.toString()
                )
            } else {
                // plans[executedCount] is the next unexecuted plan, and this check keeps that
                // index in range. Example: executedCount 2, planCount 4, plans[2] at hour 7 minute
                // 5 gives progress "2","4" plus next time "07:05".
                if (result.executedCount < result.plans!!.size) {
                    try {
                        val planTime = result.plans!![result.executedCount]
                        val time = String.format("%02d:%02d", planTime.hour, planTime.minute)
                        val tips = getString(
                            R.string.device_feeder_plan_feed_progress,
                            result.executedCount.toString(),
                            result.planCount.toString()
                        )
                        tv_feed_progress.text =
                            tips + getString(R.string.device_feeder_plan_feed_next_feed_time, time)
                    } catch (e: Exception) {
                    }
                }
            }

        }
        // Today's total is shown only when a result exists, and it stays hidden while no plans are
        // set.
        result?.let {
            tv_feed_total.visibility = if (emptyPlans) View.GONE else View.VISIBLE
            tv_feed_total.text = getString(R.string.device_feeder_plan_feed_amount_of_today, it.total.toString())
        }
    }

    // Null hides the whole history frame.
    private fun setFeederHistory(result: FeederPlanForDayBean?) {
        if (null == result) {
            frame_layout.visibility = View.GONE
        } else {
            frame_layout.visibility = View.VISIBLE
            // Overall count adds planned executions and extra meals, e.g. count 3 and addCount 1
            // gives 4.
            text_feed_history_total.text = getString(
                R.string.device_feeder_plan_total_count,
                (result.count + result.addCount).toString()
            )
            text_feed_executed.text =
                getString(R.string.device_feeder_plan_executed_total_count, result.total.toString(), result.count.toString())
            text_extra_meal.text =
                getString(R.string.device_feeder_plan_total_count, result.addCount.toString())
        }

    }

    override fun initView() {
        initListener()
        title = mDeviceInfoBean.devName
        // Type 4 gets its own background on both feeder views, and every other type shares the
        // default one.
        if (mDeviceInfoBean.devType == 4) {
            feeder_view.background = ContextCompat.getDrawable(this, R.mipmap.bg_feeder_wifi)
            feeder_history_view.background =
                ContextCompat.getDrawable(this, R.mipmap.bg_feeder_wifi)
        } else {
            feeder_view.background = ContextCompat.getDrawable(this, R.mipmap.bg_feeder)
            feeder_history_view.background = ContextCompat.getDrawable(this, R.mipmap.bg_feeder)
        }
        val bottomSheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(design_bottom_sheet)
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dims the label's background once the sheet is fully open. onSlide clears it
                // again in the expand-hint branch.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottom_sheet_tv.setBackgroundColor(Color.parseColor("#33000000"))
                }
            }

            // slideOffset runs from 0 (collapsed) to 1 (expanded). Example: going from 0.4 to 0.3
            // fails both tests, so the collapse hint shows, and going from 0.3 to 0.4 shows the
            // expand hint.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Not fully expanded and not moving down (or back at rest): show the "expand" hint
                if (slideOffset != 1.0f && (mLastOffset <= slideOffset || slideOffset == 0.0f)) {
                    bottom_sheet_tv.setText(R.string.device_feeder_plan_up_show_history)
                    bottom_sheet_tv.setBackgroundColor(Color.parseColor("#00000000"))
                    bottom_sheet_tv.setCompoundDrawables(
                        null,
                        UIUtils.getCompoundDrawables(applicationContext, R.drawable.ic_up_white),
                        null,
                        null
                    )
                } else {
                    bottom_sheet_tv.setText(R.string.device_feeder_plan_down_hide_history)
                    bottom_sheet_tv.setCompoundDrawables(
                        null,
                        UIUtils.getCompoundDrawables(applicationContext, R.drawable.ic_down_white),
                        null,
                        null
                    )
                }
                // Must be stored after the comparison so the next call can compare against this
                // slide.
                mLastOffset = slideOffset
            }
        })

        // Brings the selected day into view before the header text is set.
        calendarView.scrollToSelectCalendar()
        // The month is zero-padded, e.g. month 3 gives "03".
        tv_year_month.text =
            String.format("%s-%02d", calendarView.curYear, calendarView.curMonth)
        calendarView.setOnMonthChangeListener { year, month ->
            val calendar = Calendar()
            calendar.year = year
            calendar.month = month
            calendar.day = 1
            tv_year_month.text = String.format("%s-%02d", year, month)
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {

            }

            // Each selection, clicked or programmatic, loads cached history for the selected day,
            // formatted with mainDateFormatter.
            override fun onCalendarSelect(
                calendar: Calendar,
                isClick: Boolean
            ) {
                mViewModel.getCacheFeedPlanHistoryForDate(
                    mDeviceInfoBean.uid, TimeUtils.millis2String(
                        calendarView.selectedCalendar.timeInMillis, DateTimeTool.mainDateFormatter
                    )
                )
            }
        })
    }
}
