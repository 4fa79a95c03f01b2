package com.tellaza.pet.device.feeder

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.contrarywind.view.WheelView
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.pet.device.AddDevice
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.feeder.camera.FeederCameraSettingActivity
import com.tellaza.pet.device.ui.feeder.set.FeederSettingActivity
import com.tellaza.pet.device.ui.netconfig.NetConfigWaitConnectActivity
import com.tellaza.pet.device.ui.netconfig.ap.ApNetConfigActivity
import com.tellaza.pet.device.ui.netconfig.reset.DeviceResetActivity
import com.tellaza.pet.device.ui.netconfig.wifi.WifiActivity
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tellaza.pet.main.MainActivity
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.waitFor
import device.PairingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The Wi-Fi feeder's settings (/device/FeederSettings) and the camera feeder's (/device/FeederCameraSettings). */
@RunWith(RobolectricTestRunner::class)
class FeederSettingsTest {
    /**
     * Null until a test starts a rig; tearDown stops it only when set, so a test that fails before
     * starting one has nothing to stop.
     */
    private var rig: FeederRig? = null

    @After
    fun tearDown() {
        rig?.stop()
    }

    /**
     * Each settings row is a CombinationButton whose rightText holds the current value the tests
     * wait on.
     */
    private fun android.app.Activity.row(id: Int) = findViewById<CombinationButton>(id)

    /**
     * Expects the latest dialog to hold a tv_confirm view; otherwise findViewById returns null and
     * the click throws.
     */
    private fun confirmLatestDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    @Test
    fun renameRingVolumeWifiAndDeleteOnTheWifiFeeder() {
        // The rig is stored in the field before anything else runs, so tearDown stops it even when
        // a later step fails.
        val rig = FeederRig(uid = "WIFI-1", devType = 4).start().also { rig = it }
        val screen = rig.open(FeederSettingActivity::class.java).get()
        // Waiting for the Wi-Fi row to fill in means the screen has loaded the device's state
        // before any row is tapped.
        waitFor { screen.row(R.id.btn_device_wifi).rightText == "StandIn-WiFi" }

        screen.row(R.id.btn_device_name).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_content).setText("Kitchen")
        confirmLatestDialog()
        waitFor { screen.row(R.id.btn_device_name).rightText == "Kitchen" }
        // The rename is also checked on the server, through the same device listing the rig hands
        // to the screens.
        assertEquals("Kitchen", rig.device()!!.devName)

        screen.row(R.id.btn_ring_volume).performClick()
        val content = screen.findViewById<View>(android.R.id.content)
        // The wheel's labels start one above its index: item 9 shows as 10, both on the row and in
        // the device's reply.
        content.viewsOf(WheelView::class.java).first().currentItem = 9
        content.viewsOf(Button::class.java).single { it.text == "OK" }.performClick()
        waitFor { screen.row(R.id.btn_ring_volume).rightText == "10" }
        // The RingVolume field of the device's own reply shows that the value reached the device
        // and is not only shown on the row.
        assertEquals(10, rig.command("""{"Cmd":81}""")["RingVolume"].asInt)

        // Wi-Fi re-config hands this device's type to the pairing screens, as a device already bound;
        // re-configured onto Lindenhof-Gast in hotspot mode, the feeder goes back to the main screen and reports that Wi-Fi.
        screen.row(R.id.btn_device_wifi).performClick()
        // The tap fills NetConfigInfoTool's shared state before the pairing screens start, so the
        // test waits on that state rather than on a screen.
        waitFor { NetConfigInfoTool.deviceTypeBean?.devType == 4 }
        assertFalse(NetConfigInfoTool.isBindDevice)
        AddDevice.wifiOnLoopback()
        val feeder = PairingStandIn(rig.uid, "Lindenhof-Gast", "gast-pass", rig.standIn).apply { start() }
        try {
            // Each pairing screen is taken as the one before starts it: reset, Wi-Fi credentials,
            // hotspot setup, then the wait screen, which finishes when pairing completes.
            openStarted(DeviceResetActivity::class.java).findViewById<View>(R.id.btn_next).performClick()
            val wifi = openStarted(WifiActivity::class.java)
            wifi.findViewById<EditText>(R.id.edit_wifi_ssid).setText("Lindenhof-Gast")
            wifi.findViewById<EditText>(R.id.edit_wifi_password).setText("gast-pass")
            wifi.findViewById<View>(R.id.btn_next).performClick()
            openStarted(ApNetConfigActivity::class.java).findViewById<View>(R.id.btn_start_config).performClick()
            val wait = openStarted(NetConfigWaitConnectActivity::class.java)
            waitFor { wait.isFinishing }
        } finally {
            feeder.stop()
        }
        assertEquals(MainActivity::class.java.name, shadowOf(AddDevice.app).nextStartedActivity.component!!.className)
        // A new screen is opened so that the Wi-Fi row comes from a fresh load and not from the
        // first screen's earlier value.
        val again = rig.open(FeederSettingActivity::class.java).get()
        waitFor { again.row(R.id.btn_device_wifi).rightText == "Lindenhof-Gast" }

        // Delete runs from the first screen, which has not finished. Confirming it finishes that
        // screen, and the server's listing no longer holds the uid, so rig.device() returns null.
        screen.row(R.id.btn_delete_device).performClick()
        confirmLatestDialog()
        waitFor { screen.isFinishing }
        assertNull(rig.device())
    }

    @Test
    fun recordModeDetectionAndLaserOnTheCameraFeeder() {
        val rig = FeederRig(uid = "CAM-1", devType = 1003).start().also { rig = it }
        val screen = rig.open(FeederCameraSettingActivity::class.java).get()
        waitFor { screen.row(R.id.btn_record_mode).rightText == "Off" && screen.row(R.id.btn_motion_detection).rightText == "Low" }

        screen.row(R.id.btn_record_mode).performClick()
        // Position 1 in the record-mode list is labelled Event recording, as the row then shows.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        waitFor { screen.row(R.id.btn_record_mode).rightText == "Event recording" }

        screen.row(R.id.btn_motion_detection).performClick()
        // Position 2 in the detection list is labelled High.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 2, 2)
        waitFor { screen.row(R.id.btn_motion_detection).rightText == "High" }

        assertEquals("Off", screen.row(R.id.btn_laser_lamp).rightText)
        screen.row(R.id.btn_laser_lamp).performClick()
        waitFor { screen.row(R.id.btn_laser_lamp).rightText == "On" }
        // Each field comes from a separate command reply: record mode 1 and detection 2 match the
        // positions picked, and laser 1 follows the switch to On.
        assertEquals(listOf(1, 2, 1), listOf("RecordMode", "MD", "Laser").map { rig.command("""{"Cmd":81}""")[it].asInt })
        // Reopened, the row shows what the device reports.
        val again = rig.open(FeederCameraSettingActivity::class.java).get()
        waitFor { again.row(R.id.btn_laser_lamp).rightText == "On" }
    }
}
