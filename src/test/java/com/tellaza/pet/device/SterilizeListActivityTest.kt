/*
 * Drives the sterilizer timer list and its editor against a feeder rig. The list is built through
 * an ActivityController from the intent ARouter started. That lets the test pause the list while
 * the editor runs and resume it afterwards, after which the list shows the change. rows() renders
 * each laid-out row as time plus duration, so the whole list is compared at once. The test ends by
 * building a second list from a new route, to check that the timers come back from the device.
 */
package com.tellaza.pet.device

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.view.WheelView
import com.tellaza.pet.device.feeder.FeederRig
import com.tellaza.pet.device.ui.sterilize.SterilizeListActivity
import com.tellaza.pet.device.ui.sterilize.edit.SterilizeTimerEditActivity
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The UV sterilizer timers (/device/HurlFoodSterilizeSetting) and their editor. */
@RunWith(RobolectricTestRunner::class)
class SterilizeListActivityTest {
    private val host = FeederRig(uid = "HF-1", devType = 1005)
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The list is reassigned at the end of the test for the second visit.
     */
    private lateinit var list: ActivityController<SterilizeListActivity>

    @Before
    fun setUp() {
        host.start()
        ARouter.getInstance().build("/device/HurlFoodSterilizeSetting").withSerializable("DEVICE_DATA", host.device()).navigation()
        list = Robolectric.buildActivity(SterilizeListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The enabled add button is the point setUp treats as the list having loaded.
        waitFor { list.get().findViewById<Button>(R.id.btn_add).isEnabled }
    }

    @After
    fun tearDown() = host.stop()

    private fun rows(): List<String> {
        val recycler = list.get().findViewById<RecyclerView>(R.id.recycler)
        // The recycler gets no real layout pass, so it is measured and laid out here. childCount
        // counts only laid-out rows, and 1600 px is enough for the few rows used.
        recycler.measure(0, 0); recycler.layout(0, 0, 720, 1600)
        return (0 until recycler.childCount).map { i ->
            val row = recycler.getChildAt(i)
            row.findViewById<TextView>(R.id.text_time).text.toString() + " " + row.findViewById<TextView>(R.id.text_packet).text
        }
    }

    private fun row(position: Int): View {
        val recycler = list.get().findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 720, 1600)
        // The !! fails the test if that position has no laid-out holder.
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs the editor the list opened: a start time (if given), a duration, then confirm. */
    private fun edit(hour: Int?, minute: Int, durationIndex: Int) {
        // The list is paused while the editor is on top and resumed after the editor finishes, as
        // a real return to it would.
        list.pause()
        val editor = openStarted(SterilizeTimerEditActivity::class.java)
        if (hour != null) {
            editor.findViewById<View>(R.id.layout_sterilize_time).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val content = editor.findViewById<View>(android.R.id.content)
            // Only wheels that are shown are used. The first two are taken as hour and minute.
            val wheels = content.viewsOf(WheelView::class.java).filter { it.isShown }
            wheels[0].currentItem = hour
            wheels[1].currentItem = minute
            content.viewsOf(Button::class.java).last { it.text == editor.getString(R.string.confirm) }.performClick()
        }
        editor.findViewById<View>(R.id.layout_repeat_time).performClick()
        // Duration items map by index: 0 is 15 min, 1 is 30 min and 3 is 60 min, as the rows below
        // show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(durationIndex)
        editor.findViewById<View>(R.id.btn_confirm).performClick()
        // Saving is complete when the editor finishes.
        waitFor { editor.isFinishing }
        list.resume()
    }

    @Test
    fun timersAreAddedToggledEditedAndDeleted() {
        assertEquals(emptyList<String>(), rows())
        list.get().findViewById<View>(R.id.btn_add).performClick()
        edit(21, 15, 1)
        waitFor { rows() == listOf("21:15 30 min") }
        list.get().findViewById<View>(R.id.btn_add).performClick()
        edit(7, 5, 0)
        // The 07:05 timer comes first although it was added second, so the rows are in time order.
        waitFor { rows() == listOf("07:05 15 min", "21:15 30 min") }

        // Switching off the 21:15 row leaves the 07:05 row on.
        row(1).findViewById<View>(R.id.img_switch).performClick()
        waitFor { shadowOf(row(1).findViewById<ImageView>(R.id.img_switch).drawable).createdFromResId == R.drawable.ic_switch_off }
        assertEquals(R.drawable.ic_switch_on, shadowOf(row(0).findViewById<ImageView>(R.id.img_switch).drawable).createdFromResId)

        row(0).findViewById<View>(R.id.cl_item).performClick()
        // With no hour given, the time picker is skipped, so 07:05 stays and only the duration
        // becomes 60 min.
        edit(null, 0, 3)
        waitFor { rows() == listOf("07:05 60 min", "21:15 30 min") }

        // Delete takes effect only after the dialog's confirm is pressed.
        row(1).findViewById<View>(R.id.btn_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { rows() == listOf("07:05 60 min") }

        // Another visit reads the same timers from the device.
        ARouter.getInstance().build("/device/HurlFoodSterilizeSetting").withSerializable("DEVICE_DATA", host.device()).navigation()
        list = Robolectric.buildActivity(SterilizeListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitFor { rows() == listOf("07:05 60 min") }
    }
}
