/*
 * Tests the feeding overview against a feeder rig whose plans and meals are set by sending it JSON
 * commands before the screen opens. The first test checks today's progress line, the day's history
 * panel as the calendar moves between months, and the day row stored in the database for the home
 * tab. The second test calls FeederViewModel directly for a day with no cached history. It checks
 * that the result ends once with errorCode -1 and that RxJava has no undelivered error. The third
 * test checks which screen each button starts.
 */
package com.tellaza.pet.device.feeder

import android.app.Application
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.pet.data.greendao.gen.FeederPlanForDayBeanDao
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.feeder.plan.FeederPlanActivity
import com.tellaza.pet.device.ui.feeder.plan.FeederViewModel
import com.tellaza.pet.device.ui.feeder.plan.edit.FeederPlanEditActivity
import com.tellaza.pet.device.ui.feeder.plan.list.FeederPlanListActivity
import com.tellaza.pet.device.ui.feeder.set.FeederSettingActivity
import com.tellaza.pet.user.waitFor
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/** The feeding overview (/device/FeederPlanHistory): today's meals, the history calendar, the ways on. */
@RunWith(RobolectricTestRunner::class)
class FeederPlanActivityTest {
    private val rig = FeederRig().start()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        rig.stop()
        RxJavaPlugins.reset()
    }

    private fun FeederPlanActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun todaysMealsAndTheDaysWithHistoryShow() {
        // One plan an hour ago, before the feeder came on, so not given yet; and an extra meal of 2 now.
        val hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 23) % 24
        // One enabled plan of 3 portions at that hour with Week 127, all seven bits set. It is
        // followed by a meal of 2 portions with Timer 0.
        rig.command("""{"Cmd":90,"Count":1,"Plans":[{"Hour":$hour,"Minute":0,"Packet":3,"On-Off":1,"Week":127}]}""")
        rig.command("""{"Cmd":83,"Timer":0,"Packet":2}""")

        val screen = rig.open(FeederPlanActivity::class.java).get()
        waitFor { screen.text(R.id.tv_feed_progress).startsWith("Fed 0 of 1 meals") }
        // The next-meal time is printed with two-digit hours, so hour 7 shows as 07:00.
        assertEquals("Fed 0 of 1 meals, next at %02d:00".format(hour), screen.text(R.id.tv_feed_progress))
        assertEquals("Today: 2 portions", screen.text(R.id.tv_feed_total))
        waitFor { screen.findViewById<View>(R.id.frame_layout).visibility == View.VISIBLE }
        // The day's history shows 1 meal, 2 portions with no planned meal given, and 1 extra meal.
        assertEquals(
            listOf("1 meals", "2 portions in all, 0 planned meals", "1 meals"),
            listOf(R.id.text_feed_history_total, R.id.text_feed_executed, R.id.text_extra_meal).map { screen.text(it) }
        )

        // Last month has no history: its day shows none.
        screen.findViewById<View>(R.id.iv_pre).performClick()
        // The previous month hides the day panel, and the next month brings it back.
        waitFor { screen.findViewById<View>(R.id.frame_layout).visibility == View.GONE }
        screen.findViewById<View>(R.id.iv_next).performClick()
        waitFor { screen.findViewById<View>(R.id.frame_layout).visibility == View.VISIBLE }

        // The day's plan is kept for the home tab's feeder card.
        val helper = AppDbHelper()
        // The row is looked up by the rig's uid, and unique() expects at most one. The helper is
        // closed once the row is read.
        val cached = helper.daoSession.feederPlanForDayBeanDao.queryBuilder()
            .where(FeederPlanForDayBeanDao.Properties.Uid.eq(rig.uid)).unique()
        helper.close()
        // 1 plan, 0 given and 2 portions in all, matching the screen.
        assertEquals(listOf(1, 0, 2), listOf(cached.planCount, cached.executedCount, cached.total))
    }

    @Test
    fun aDayReadBeforeAnyHistoryIsCachedEndsOnce() {
        // RxJava errors that have no subscriber left go to this handler. A CopyOnWriteArrayList is
        // used because the handler may run on another thread.
        val undelivered = CopyOnWriteArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { undelivered.add(it) }
        val model = FeederViewModel(app)
        // This uid and date have no cached history.
        model.getCacheFeedPlanHistoryForDate("FD009999", "2026-12-13")
        waitFor { model.historyLiveData.value != null }
        // The extra 200 ms lets a late second emission or error arrive before the assertions run.
        SystemClock.sleep(200)
        assertEquals(-1, model.historyLiveData.value!!.errorCode)
        assertEquals(emptyList<Throwable>(), undelivered)
    }

    @Test
    fun itsButtonsOpenSettingsPlansAndTheExtraMeal() {
        val screen = rig.open(FeederPlanActivity::class.java).get()
        val started = shadowOf(app)
        screen.findViewById<View>(R.id.btn_setting).performClick()
        assertEquals(FeederSettingActivity::class.java.name, started.nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.layout_plan_bar).performClick()
        assertEquals(FeederPlanListActivity::class.java.name, started.nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.btn_add_feed).performClick()
        val extraMeal = started.nextStartedActivity
        assertEquals(FeederPlanEditActivity::class.java.name, extraMeal.component!!.className)
        // The extra-meal start carries TYPE_EXTRA_MEAL under handler_type. The -1 default makes a
        // missing extra fail the assertion.
        assertEquals(FeederPlanEditActivity.TYPE_EXTRA_MEAL, extraMeal.getIntExtra("handler_type", -1))
    }
}
