/*
 * Asks the rig's feeder for extra meals from the plan editor opened with handler_type 2, and
 * checks the toast the device's answer produces. askExtraMeal picks a delay row and presses
 * confirm, which stays disabled until a delay is picked. A meal that succeeds closes the editor; a
 * refused meal keeps it open with a busy or food-stuck message.
 */
package com.tellaza.pet.device.feeder

import android.view.View
import android.widget.Button
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.feeder.plan.edit.FeederPlanEditActivity
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The extra meal (/device/FeederPlanEdit, handler_type 2): a delay and portions, and the device's answer. */
@RunWith(RobolectricTestRunner::class)
class FeederExtraMealTest {
    /**
     * The rig is started as the test instance is built, one per test, and stopped in tearDown.
     */
    private val rig = FeederRig().start()

    @After
    fun tearDown() = rig.stop()

    /** Asks for one portion after the delay at that row of the list; returns the screen. */
    private fun askExtraMeal(delayRow: Int): FeederPlanEditActivity {
        val screen = rig.open(FeederPlanEditActivity::class.java) { putExtra("handler_type", 2) }.get()
        assertFalse(screen.findViewById<Button>(R.id.btn_confirm).isEnabled)
        screen.findViewById<View>(R.id.layout_feed_time).performClick()
        // The latest dialog's list gets an item click at delayRow, which is both the position and
        // the id.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, delayRow, delayRow.toLong())
        screen.findViewById<Button>(R.id.btn_confirm).performClick()
        return screen
    }

    @Test
    fun aMealWhileAnotherWaitsForItsDelayIsRefusedAsBusy() {
        // The first meal, with delay row 1, succeeds and closes the editor. The second, with row
        // 0, arrives while the first is still waiting and is refused as busy.
        val first = askExtraMeal(1)
        waitFor { first.isFinishing }
        assertEquals(first.getString(R.string.device_feeder_plan_meal_success), ShadowToast.getTextOfLatestToast())

        val second = askExtraMeal(0)
        waitFor { ShadowToast.getTextOfLatestToast() == second.getString(R.string.device_feeder_plan_meal_failed_device_busy) }
        assertFalse(second.isFinishing)
    }

    @Test
    fun aMealTheHopperCannotGiveIsReportedAsStuck() {
        // The rig first gets a command 83 with 200 portions. The one-portion meal that follows is
        // refused as food stuck.
        rig.command("""{"Cmd":83,"Timer":0,"Packet":200}""")
        val screen = askExtraMeal(0)
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.device_feeder_plan_meal_failed_food_stuck) }
        assertFalse(screen.isFinishing)
    }
}
