/*
 * Tests the dispenser's settings screen against a feeder rig. setUp opens the screen through
 * ARouter with the rig's device and pet, then waits until the Wi-Fi row shows the rig's network
 * name, so the first answer is in before any row is touched. Tests click rows, pick from list
 * dialogs or wheel pickers, or confirm the app's own dialogs. They then check the row's new text,
 * the rig's device record, or the screen that was started. tearDown resets the RxJava plugins,
 * because one test swaps the computation scheduler for a TestScheduler.
 */
package com.tellaza.pet.device

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.view.WheelView
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.pet.device.feeder.FeederRig
import com.tellaza.pet.device.model.WifiInfoBean
import com.tellaza.pet.device.ui.hurlfood.set.HurlFoodSettingActivity
import com.tellaza.pet.device.ui.hurlfood.set.detection.HurlFoodDetectionSettingActivity
import com.tellaza.pet.device.ui.hurlfood.set.tfcard.HurlFoodTFCardSettingActivity
import com.tellaza.pet.device.ui.netconfig.reset.DeviceResetActivity
import com.tellaza.pet.device.ui.netconfig.wifi.WifiActivity
import com.tellaza.pet.device.ui.sterilize.SterilizeListActivity
import com.tellaza.pet.device.ui.video.TuYaVideoActivity
import com.tellaza.pet.main.MainActivity
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.ui.member.PetMemberListActivity
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.waitFor
import com.tellaza.pet.web.WebActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The food dispenser's settings (/device/HurlFoodSettings), as its video screen opens them. */
@RunWith(RobolectricTestRunner::class)
class HurlFoodSettingActivityTest {
    private val host = FeederRig(uid = "HF-1", devType = 1005)
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Assigned in setUp before any test body runs.
     */
    private lateinit var screen: HurlFoodSettingActivity

    @Before
    fun setUp() {
        host.start()
        ARouter.getInstance().build("/device/HurlFoodSettings")
            .withSerializable("DEVICE_DATA", host.device()).withSerializable("PET_INFO_DATA", host.pet).navigation()
        screen = openStarted(HurlFoodSettingActivity::class.java)
        // Until this text shows, other rows may still hold their defaults.
        waitFor { row(R.id.btn_device_wifi).rightText == "StandIn-WiFi" }
    }

    @After
    fun tearDown() {
        // Plugins are reset first, so the scheduler swapped in by the holder-reset test cannot
        // reach the next test.
        RxJavaPlugins.reset()
        host.stop()
    }

    private fun row(id: Int) = screen.findViewById<CombinationButton>(id)
    private fun switch(id: Int) = screen.findViewById<CheckedTextView>(id)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Used for rows that open a list AlertDialog. index is the 0-based position of the item in the
     * latest dialog.
     */
    private fun pickItem(rowId: Int, index: Int) {
        screen.findViewById<View>(rowId).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
    }

    /**
     * Used for rows that open a wheel picker. The last WheelView and the last OK button are taken,
     * so the newest picker is used even if an older one is still in the view tree. The index is
     * 0-based: index 9 shows as "10".
     */
    private fun pickOption(rowId: Int, index: Int) {
        screen.findViewById<View>(rowId).performClick()
        val content = screen.findViewById<View>(android.R.id.content)
        content.viewsOf(WheelView::class.java).last().currentItem = index
        content.viewsOf(Button::class.java).last { it.text == "OK" }.performClick()
    }

    /**
     * Presses tv_confirm in the latest dialog. Rename, holder reset, device reset, time zone and
     * delete all finish through it.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    /**
     * Running the main looper first records a start made from a posted task before
     * nextStartedActivity is read and consumed.
     */
    private fun started(): Intent? {
        idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun everyRowChangesTheDeviceAndShowsItsAnswer() {
        // The uid row shows the rig uid, the name shows the pet's name, and manual feeding is
        // hidden for this device type.
        assertEquals(host.uid, row(R.id.btn_device_uid).rightText)
        assertEquals("Rex", screen.findViewById<TextView>(R.id.tv_device_name).text.toString())
        assertEquals(View.GONE, row(R.id.btn_manual_feeding).visibility)

        // The states before any click are captured here and checked after the loop: sterilize
        // light off, camera on, watermark off, indicator on.
        val before = listOf(R.id.btn_sterilize_light, R.id.btn_camera_switch, R.id.btn_camera_watermark, R.id.btn_indicator_light)
            .map { switch(it).isChecked }
        for (id in listOf(R.id.btn_sterilize_light, R.id.btn_camera_switch, R.id.btn_camera_watermark, R.id.btn_indicator_light)) {
            val was = switch(id).isChecked
            switch(id).performClick()
            // Right after the click the switch still shows its old state. It flips only later,
            // which the waitFor on the next line covers.
            assertEquals(was, switch(id).isChecked)
            waitFor { switch(id).isChecked != was }
        }
        assertEquals(listOf(false, true, false, true), before)

        pickItem(R.id.btn_camera_night_vision_switch, 2)
        waitFor { row(R.id.btn_camera_night_vision_switch).rightText == "On" }
        pickItem(R.id.btn_camera_stream, 1)
        waitFor { row(R.id.btn_camera_stream).rightText == "Sub stream" }
        pickItem(R.id.btn_record_mode, 2)
        waitFor { row(R.id.btn_record_mode).rightText == "Continuous recording" }
        pickItem(R.id.btn_ring, 0)
        waitFor { row(R.id.btn_ring).rightText == "No sound" }
        // Wheel values begin at 1, so index 9 reads 10, index 19 reads 20, and index 4 reads 5.
        pickOption(R.id.btn_ring_volume, 9)
        waitFor { row(R.id.btn_ring_volume).rightText == "10" }
        pickOption(R.id.btn_speak_volume, 19)
        waitFor { row(R.id.btn_speak_volume).rightText == "20" }
        pickOption(R.id.btn_food_calibration, 4)
        waitFor { row(R.id.btn_food_calibration).rightText == "5" }

        // A fresh screen reads the same settings back from the device.
        val again = Robolectric.buildActivity(HurlFoodSettingActivity::class.java, screen.intent).setup().get()
        // A second activity built from the same intent must show the new stream, the sterilize
        // light on and speak volume 20.
        waitFor { again.findViewById<CombinationButton>(R.id.btn_camera_stream).rightText == "Sub stream" }
        assertTrue(again.findViewById<CheckedTextView>(R.id.btn_sterilize_light).isChecked)
        assertEquals("20", again.findViewById<CombinationButton>(R.id.btn_speak_volume).rightText)
    }

    @Test
    fun renamingSavesTheNameOnTheServerAndRejectsBadNames() {
        // Opens the name dialog, types the name and confirms it.
        fun rename(name: String) {
            row(R.id.btn_device_name).performClick()
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_content).setText(name)
            confirm()
        }
        // This 19-character name gets the length toast. "Tosser!" then gets the character toast
        // instead, so it passes the length check.
        rename("far too long a name")
        assertEquals(screen.getString(R.string.device_name_length_limit_tip), ShadowToast.getTextOfLatestToast())
        rename("Tosser!")
        assertEquals(screen.getString(R.string.device_name_limit_char), ShadowToast.getTextOfLatestToast())
        rename("Kitchen_1")
        waitFor { row(R.id.btn_device_name).rightText == "Kitchen_1" }
        // The accepted name shows on the row and is also stored in the rig's device record.
        assertEquals("Kitchen_1", host.device()!!.devName)
    }

    @Test
    fun rowsOpenTheirScreens() {
        row(R.id.btn_device_help).performClick()
        assertEquals(WebActivity::class.java.name, started()?.component?.className)
        row(R.id.btn_device_member).performClick()
        assertEquals(PetMemberListActivity::class.java.name, started()?.component?.className)

        // The custom ring row opens the video screen in custom-recording mode, carrying the same
        // device.
        row(R.id.btn_custom_ring).performClick()
        val video = started()!!
        assertEquals(TuYaVideoActivity::class.java.name, video.component?.className)
        assertTrue(video.getBooleanExtra("DEVICE_CUSTOM_RECORDING", false))
        assertEquals(host.uid, (video.getSerializableExtra("DEVICE_DATA") as com.tellaza.common.db.entity.DeviceInfoBean).uid)

        val screens = mapOf(
            R.id.btn_sterilize_time to SterilizeListActivity::class.java,
            R.id.btn_alarm_set to HurlFoodDetectionSettingActivity::class.java,
            R.id.btn_sd_format to HurlFoodTFCardSettingActivity::class.java,
        )
        // Each of these rows starts its own screen with DEVICE_DATA holding the same uid.
        for ((id, target) in screens) {
            row(id).performClick()
            val intent = started()!!
            assertEquals(target.name, intent.component?.className)
            assertEquals(host.uid, (intent.getSerializableExtra("DEVICE_DATA") as com.tellaza.common.db.entity.DeviceInfoBean).uid)
        }

        row(R.id.btn_device_wifi).performClick()
        // The reset screen starts later, so it is awaited with peekNextStartedActivity, which
        // leaves the intent in place.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == DeviceResetActivity::class.java.name }
    }

    @Test
    fun aStandbyWifiPickedOnTheWifiScreenIsSaved() {
        row(R.id.btn_standby_wifi).performClick()
        idle()
        // The standby row starts WifiActivity for a result with request code 2048. The result is
        // delivered on that same intent.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(WifiActivity::class.java.name, request.intent.component?.className)
        assertEquals(2048, request.requestCode)
        // A WifiInfoBean under RESULT_DATA with RESULT_OK is the result that gets saved. The row
        // and the rig's record then both read "Backup".
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("RESULT_DATA", WifiInfoBean("Backup", null, "secret99")))
        waitFor { row(R.id.btn_standby_wifi).rightText == "Backup" }
        assertEquals("Backup", host.device()!!.standbyWifi)
    }

    @Test
    fun theHolderResetLocksTheRowFor45Seconds() {
        // The TestScheduler replaces the computation scheduler, so the 45-second lock runs on
        // virtual time that the test advances by hand.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        row(R.id.btn_camera_holder_reset).performClick()
        confirm()
        waitFor { row(R.id.btn_camera_holder_reset).rightText == screen.getString(R.string.device_camera_holder_restting) }
        assertFalse(row(R.id.btn_camera_holder_reset).isEnabled)
        // At 44 s the row is still locked. One more second, 45 in all, enables it again and clears
        // its text.
        clock.advanceTimeBy(44, TimeUnit.SECONDS)
        idle()
        assertFalse(row(R.id.btn_camera_holder_reset).isEnabled)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waitFor { row(R.id.btn_camera_holder_reset).isEnabled }
        assertEquals("", row(R.id.btn_camera_holder_reset).rightText)
    }

    @Test
    fun confirmedDeviceCommandsReachTheDevice() {
        // Ring volume is lowered to 1 first, so the reset is visible when the row returns to 15.
        pickOption(R.id.btn_ring_volume, 0)
        waitFor { row(R.id.btn_ring_volume).rightText == "1" }
        row(R.id.btn_device_reset).performClick()
        confirm()
        waitFor { row(R.id.btn_ring_volume).rightText == "15" }

        // The default zone is set to GMT+05:30 and always restored in finally, so later tests keep
        // their zone. The row then reads "GMT +05:30".
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
        try {
            row(R.id.btn_time_zone).performClick()
            confirm()
            waitFor { row(R.id.btn_time_zone).rightText == "GMT +05:30" }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun deletingTheDeviceUnbindsItAndGoesToTheMainScreen() {
        row(R.id.btn_delete_device).performClick()
        confirm()
        // The delete row is disabled at once after confirm. Only later does the screen finish,
        // MainActivity start and the rig drop its device.
        assertFalse(row(R.id.btn_delete_device).isEnabled)
        waitFor { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertNull(host.device())
    }
}
