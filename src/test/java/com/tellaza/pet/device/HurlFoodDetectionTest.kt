/*
 * Drives the two hurl-food detection screens against a feeder rig with uid HF-1 and device type
 * 1005, and checks that a fresh screen reads back what was set. Each screen is reached by routing
 * its path through ARouter with the rig's device under DEVICE_DATA, then fetching the started
 * activity by class with openStarted. The first two tests click rows, pick dialog items or wheel
 * values, and await the row text that follows. The last test works on DetectionAlarmBean alone:
 * the JSON fields of its regular-time request and how its week mask turns into day names.
 */
package com.tellaza.pet.device

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.view.WheelView
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.widget.dialog.MultiChoiceDialog
import com.tellaza.pet.device.feeder.FeederRig
import com.tellaza.pet.device.model.DetectionAlarmBean
import com.tellaza.pet.device.ui.hurlfood.set.detection.HurlFoodDetectionSettingActivity
import com.tellaza.pet.device.ui.hurlfood.set.detection.HurlFoodDetectionTimeSettingsActivity
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Detection (/device/HurlFoodDetectionSettings) and its period (/device/HurlFoodTimeDetectionSetting). */
@RunWith(RobolectricTestRunner::class)
class HurlFoodDetectionTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rig.
     */
    private val host = FeederRig(uid = "HF-1", devType = 1005)
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // The rig is started before any screen opens, because open passes host.device() as the
        // route extra.
        host.start()
    }

    @After
    fun tearDown() = host.stop()

    /**
     * Navigation only starts the screen. openStarted is then given the expected class, so the
     * caller gets a typed activity whose views it can read.
     */
    private fun <T : android.app.Activity> open(path: String, type: Class<T>): T {
        ARouter.getInstance().build(path).withSerializable("DEVICE_DATA", host.device()).navigation()
        return openStarted(type)
    }

    /**
     * Rows are CombinationButtons, and their rightText is the value the tests compare.
     */
    private fun android.app.Activity.row(id: Int) = findViewById<CombinationButton>(id)

    @Test
    fun detectionSwitchAndSensitivitiesFollowTheDevice() {
        val screen = open("/device/HurlFoodDetectionSettings", HurlFoodDetectionSettingActivity::class.java)
        // The first screen shows motion sensitivity Low and the human switch off. This is the
        // rig's starting state as these assertions expect it.
        waitFor { screen.row(R.id.btn_motion_detection).rightText == "Low" }
        val human = screen.findViewById<CheckedTextView>(R.id.btn_human_detection)
        assertFalse(human.isChecked)
        human.performClick()
        // The switch is awaited rather than asserted right after the click, because its new state
        // can arrive later than the click.
        waitFor { human.isChecked }

        screen.row(R.id.btn_motion_detection).performClick()
        // In the motion dialog, item 2 reads High. In the voice dialog below, item 1 already reads
        // High, so the two lists are not indexed alike.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        waitFor { screen.row(R.id.btn_motion_detection).rightText == "High" }
        screen.row(R.id.btn_voice_detection).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor { screen.row(R.id.btn_voice_detection).rightText == "High" }
        // The human switch is still on after both sensitivity changes, so setting a sensitivity
        // leaves the switch alone.
        assertTrue(human.isChecked)

        // A second instance on the same route must show all three values. They cannot come from
        // the first screen's views, so the settings went round through the device data.
        val again = open("/device/HurlFoodDetectionSettings", HurlFoodDetectionSettingActivity::class.java)
        waitFor { again.row(R.id.btn_voice_detection).rightText == "High" }
        assertEquals("High", again.row(R.id.btn_motion_detection).rightText)
        assertTrue(again.findViewById<CheckedTextView>(R.id.btn_human_detection).isChecked)

        again.row(R.id.btn_time_detection).performClick()
        // The period row only starts the time screen. The started intent is read from the
        // application's shadow.
        assertEquals(HurlFoodDetectionTimeSettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aPeriodAndItsDaysAreSetAndComeBack() {
        val screen = open("/device/HurlFoodTimeDetectionSetting", HurlFoodDetectionTimeSettingsActivity::class.java)
        // With nothing set, the period is the whole day and the repeat text lists all seven days,
        // each followed by a tab.
        waitFor { screen.row(R.id.btn_time).rightText == "00:00 - 23:59" }
        val repeat = screen.findViewById<TextView>(R.id.tv_repeat_time)
        assertEquals("Mon\tTue\tWed\tThu\tFri\tSat\tSun\t", repeat.text.toString())
        val confirm = screen.findViewById<View>(R.id.btn_confirm)
        // Confirm stays disabled until the period or the days change.
        assertFalse(confirm.isEnabled)

        screen.row(R.id.btn_time).performClick()
        // Idling the main looper lets the time picker build, so its wheels exist before they are
        // looked up by id.
        shadowOf(Looper.getMainLooper()).idle()
        // Wheels are set by index: 8 and 30 read as 08:30, and 18 and 0 read as 18:00, as asserted
        // after submit.
        for ((id, value) in listOf(R.id.start_hour to 8, R.id.start_min to 30, R.id.end_hour to 18, R.id.end_min to 0)) {
            screen.findViewById<WheelView>(id).currentItem = value
        }
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("08:30 - 18:00", screen.row(R.id.btn_time).rightText)
        assertTrue(confirm.isEnabled)

        screen.findViewById<View>(R.id.layout_repeat_time).performClick()
        val days = ShadowDialog.getLatestDialog() as MultiChoiceDialog
        val list = days.findViewById<RecyclerView>(R.id.recycler)
        for (day in listOf(1, 3, 4, 6)) { // leaves Mon, Wed and Sat
            // The recycler gets no real layout pass here, so it is measured and laid out before
            // each lookup. Without that, findViewHolderForAdapterPosition returns null and the !!
            // fails the test.
            list.measure(0, 0); list.layout(0, 0, 600, 1200)
            list.findViewHolderForAdapterPosition(day)!!.itemView.findViewById<View>(R.id.layout_item).performClick()
        }
        days.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("Mon\tWed\tSat\t", repeat.text.toString())

        // After saving, the test waits for the toast, and confirm turns disabled again because
        // nothing is left unsaved.
        confirm.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "设置成功" }
        assertFalse(confirm.isEnabled)

        // Reopening must show the saved period and days, not the whole-day default.
        val again = open("/device/HurlFoodTimeDetectionSetting", HurlFoodDetectionTimeSettingsActivity::class.java)
        waitFor { again.row(R.id.btn_time).rightText == "08:30 - 18:00" }
        assertEquals("Mon\tWed\tSat\t", again.findViewById<TextView>(R.id.tv_repeat_time).text.toString())
    }

    @Test
    fun theWeekMaskHasOneBitPerDayFromMonday() {
        // 0b1000001 is 65, with bit 0 (Monday) and bit 6 (Sunday) set. The times run from 7:05 to
        // 21:45.
        val bean = DetectionAlarmBean().apply { week = 0b1000001; hourStart = 7; minuteStart = 5; hourStop = 21; minuteStop = 45 }
        val json = JSONObject(bean.getRegularTimeJson("HF-1"))
        // The request carries command 60, topic "app/" followed by the uid, and the week mask and
        // times unchanged.
        assertEquals(listOf(60, "app/HF-1", 65, 7, 5, 21, 45),
            listOf("Cmd", "Topic", "Week", "HourStart", "MinuteStart", "HourStop", "MinuteStop").map { json.get(it) })
        bean.week = 0xff // bits past Sunday name no day
        // 0xff sets eight bits, yet only seven names come out. Splitting on tab leaves an empty
        // piece after the trailing tab, so empty pieces are filtered out before counting.
        assertEquals(7, bean.getWeeksStr().split("\t").filter { it.isNotEmpty() }.size)
    }
}
