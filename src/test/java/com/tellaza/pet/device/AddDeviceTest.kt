package com.tellaza.pet.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.device.AddDevice.app
import com.tellaza.pet.device.AddDevice.devices
import com.tellaza.pet.device.model.DeviceTypeBean
import com.tellaza.pet.device.model.WifiInfoBean
import com.tellaza.pet.device.ui.bind.DeviceBindActivity
import com.tellaza.pet.device.ui.feeder.camera.FeederCameraSettingActivity
import com.tellaza.pet.device.ui.netconfig.NetConfigWaitConnectActivity
import com.tellaza.pet.device.ui.netconfig.ap.ApNetConfigActivity
import com.tellaza.pet.device.ui.netconfig.qrcode.QRCodeNetConfigActivity
import com.tellaza.pet.device.ui.netconfig.qrcode.QRCodeNetConfigViewModel
import com.tellaza.pet.device.ui.netconfig.reset.DeviceResetActivity
import com.tellaza.pet.device.ui.netconfig.select.SelectNetConfigActivity
import com.tellaza.pet.device.ui.netconfig.smart.SmartNetConfigViewModel
import com.tellaza.pet.device.ui.netconfig.smart.WifiSmartNetConfigActivity
import com.tellaza.pet.device.ui.netconfig.wifi.WifiActivity
import com.tellaza.pet.device.ui.type.DeviceTypeListActivity
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tellaza.pet.main.MainActivity
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.PetTestSupport.rows
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.signedIn
import com.tellaza.pet.user.waitFor
import device.DeviceStandIn
import device.PairingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult

/** Adding a device, from the type list (the home tab's add-device entry) to binding it to a pet. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    private val backend = UserBackend()
    /**
     * Late-initialised because it needs the broker's address, which setUp has only after starting
     * the broker.
     */
    private lateinit var mqtt: DeviceStandIn
    private val nearby = mutableListOf<PairingStandIn>()
    /**
     * Set only by signedIn; the last two tests never connect MQTT, so tearDown leaves MqttManager
     * alone for them.
     */
    private var mqttUp = false

    @Before
    fun setUp() {
        // LocalBroker keeps its broker once started, so every test gets the same address; the
        // server is given it before it starts.
        backend.server.brokerUrl = LocalBroker.start()
        backend.start()
        mqtt = DeviceStandIn(LocalBroker.url)
        // The phone's DHCP info then reports loopback as both its own address and its gateway.
        AddDevice.wifiOnLoopback()
    }

    @After
    fun tearDown() {
        nearby.forEach { it.stop() }
        // Destroyed before AppHost.reset, which drops MqttManager's instance; after that,
        // getInstance would no longer reach this client.
        if (mqttUp) MqttManager.getInstance().destroy()
        mqtt.stop()
        backend.stop()
        // The tests set NetConfigInfoTool's fields directly and it outlives the App, so the
        // pairing is ended here before the next test.
        NetConfigInfoTool.netConfigFinish()
        AppHost.reset()
    }

    /** Registers the account and logs it in, as the user module does: the login is kept and the app's MQTT is up. */
    private fun signedIn(account: String) = backend.server.signedIn(account).also { LocalBroker.connectApp(app); mqttUp = true }

    /** An own feeder in pairing mode that can join the Wi-Fi ssid with password. */
    private fun feeder(uid: String, ssid: String, password: String) =
        PairingStandIn(uid, ssid, password, mqtt).also { it.start(); nearby.add(it) }

    /** The home tab's add-device entry for the pet, then the type at row, its reset guide and the Wi-Fi. */
    private fun addDevice(pet: PetInfoBean, row: Int, ssid: String, password: String) {
        // The pet the device will be bound to, set where the home tab's entry would set it.
        NetConfigInfoTool.petInfoBean = pet
        ARouter.getInstance().build("/device/DeviceType").navigation()
        val types = openStarted(DeviceTypeListActivity::class.java).findViewById<RecyclerView>(R.id.recycler)
        // The type list loads from the server; in these tests row 0 leads to the AP pairing
        // screen, and rows 1 and 2 lead to WifiSmartNetConfigActivity.
        waitFor { types.adapter!!.itemCount == 3 }
        types.rows()[row].performClick()
        val reset = openStarted(DeviceResetActivity::class.java)
        assertFalse(reset.findViewById<TextView>(R.id.text_instructions).text.isNullOrEmpty())
        reset.findViewById<View>(R.id.btn_next).performClick()
        enterWifi(openStarted(WifiActivity::class.java), ssid, password)
    }

    private fun enterWifi(screen: WifiActivity, ssid: String, password: String) {
        screen.findViewById<EditText>(R.id.edit_wifi_ssid).setText(ssid)
        screen.findViewById<EditText>(R.id.edit_wifi_password).setText(password)
        screen.findViewById<View>(R.id.btn_next).performClick()
    }

    /** "Other mode", then the mode at row of the list. */
    private fun otherMode(screen: Activity, row: Int) {
        // Row indices depend on the list each screen offers: row 1 leads from the AP screen to
        // WifiSmartNetConfigActivity, and from there to QRCodeNetConfigActivity.
        screen.findViewById<View>(R.id.btn_other_mode).performClick()
        openStarted(SelectNetConfigActivity::class.java).findViewById<RecyclerView>(R.id.recycler).rows()[row].performClick()
    }

    /** Start on the pairing screen, then the wait screen until it is left. */
    private fun startAndWait(screen: Activity): NetConfigWaitConnectActivity {
        screen.findViewById<View>(R.id.btn_start_config).performClick()
        val wait = openStarted(NetConfigWaitConnectActivity::class.java)
        // Returns on either outcome, the wait screen finishing after a success or a dialog after a
        // failure; callers tell them apart by what follows.
        waitFor { wait.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }
        return wait
    }

    /** Names the device on the binding screen (else keeps the type's name) and binds it; the app then goes to the main screen. */
    private fun bind(name: String? = null): String {
        val screen = openStarted(DeviceBindActivity::class.java)
        // The uid is read from the bind screen, so the tests check what the app itself received
        // from pairing.
        val uid = screen.findViewById<TextView>(R.id.text_device_uid).text.toString()
        name?.let { screen.findViewById<EditText>(R.id.edit_device_name).setText(it) }
        screen.findViewById<View>(R.id.btn_bind_device).performClick()
        // Binding is done once the screen finishes; the app must then have started MainActivity.
        waitFor { screen.isFinishing }
        openStarted(MainActivity::class.java)
        return uid
    }

    @Test
    fun twoOwnFeedersPairOneAfterTheOtherByApAndByOneKeyAndBindToTwoPets() {
        val token = signedIn("ann@example.com").token
        val tom = addPet(token, "Tom", homeId = "501")
        val kitty = addPet(token, "Kitty", homeId = "502")

        // The feeder is up before the flow starts, so it is in pairing mode when the app looks for
        // it.
        feeder("a1b2c3d4e5f6", "HomeNet", "home-pass")
        addDevice(tom, 0, "HomeNet", "home-pass")
        startAndWait(openStarted(ApNetConfigActivity::class.java))
        assertEquals("a1b2c3d4e5f6", bind("Tom's bowl"))

        // The first feeder is taken out of nearby and stopped, so only the second can answer the
        // next pairing.
        nearby.removeAt(0).stop()
        feeder("0a0b0c0d0e0f", "HomeNet", "home-pass")
        addDevice(kitty, 0, "HomeNet", "home-pass")
        // Row 1 of the modes, from the AP screen, opens the one-key screen.
        otherMode(openStarted(ApNetConfigActivity::class.java), 1)
        startAndWait(openStarted(WifiSmartNetConfigActivity::class.java))
        assertEquals("0a0b0c0d0e0f", bind("Kitty's bowl"))

        // Each uid maps to the pid of the pet it was added for.
        assertEquals(mapOf("a1b2c3d4e5f6" to tom.pid, "0a0b0c0d0e0f" to kitty.pid), devices(token))
        // Both came online on joining the Wi-Fi, before they were bound: the server lists them as they told it.
        assertEquals(listOf(1, 1), RetrofitFactory.instance.create(SystemService::class.java).getDeviceList(token)
            .blockingFirst().mainDeviceList!!.map { it.online })
    }

    @Test
    fun aCameraFeederPairsByEzAndIsBoundWithItsCloudId() {
        val token = signedIn("cam@example.com").token
        addDevice(addPet(token, "Rex", homeId = "601"), 1, "CamNet", "cam-pass")
        val screen = openStarted(WifiSmartNetConfigActivity::class.java)
        val model = ViewModelProvider(screen).get(SmartNetConfigViewModel::class.java)
        // Start is pressed only once the activator value has arrived.
        waitFor { model.activatorLiveData.value != null }
        startAndWait(screen)
        val uid = bind()
        assertTrue(devices(token).containsKey(uid))

        // The camera joined CamNet and answers on MQTT: its settings screen shows the Wi-Fi it reports.
        MqttManager.getInstance().subscribeDevice(uid, true)
        // The account has exactly one device, so single() returns it and fails on any other count.
        val bound = RetrofitFactory.instance.create(SystemService::class.java).getDeviceList(token).blockingFirst().mainDeviceList!!.single()
        val settings = Robolectric.buildActivity(FeederCameraSettingActivity::class.java,
            Intent(app, FeederCameraSettingActivity::class.java).putExtra("DEVICE_DATA", bound)).setup().get()
        // The Wi-Fi row waits for the ssid the camera reports over MQTT after the subscribe above.
        waitFor { settings.findViewById<CombinationButton>(R.id.btn_device_wifi).rightText == "CamNet" }
    }

    @Test
    fun aCameraPairsByTheQrCodeItReadsAndAnotherAccountThenGetsThe1007Dialog() {
        val ann = signedIn("qr1@example.com").token
        addDevice(addPet(ann, "Max", homeId = "701"), 2, "QrNet", "qr-pass")
        otherMode(openStarted(WifiSmartNetConfigActivity::class.java), 1)
        val screen = openStarted(QRCodeNetConfigActivity::class.java)
        waitFor { screen.findViewById<ImageView>(R.id.iv_qr_code).drawable != null }
        startAndWait(screen)
        val uid = bind()
        assertTrue(devices(ann).containsKey(uid))

        // A second sign-in on the same app connects MQTT again for the new account; mqttUp is
        // already true.
        val bob = signedIn("qr2@example.com").token
        addDevice(addPet(bob, "Bella", homeId = "702"), 2, "QrNet", "qr-pass")
        otherMode(openStarted(WifiSmartNetConfigActivity::class.java), 1)
        val again = openStarted(QRCodeNetConfigActivity::class.java)
        // As in the camera test, start waits for the activator value.
        waitFor { ViewModelProvider(again).get(QRCodeNetConfigViewModel::class.java).activatorLiveData.value != null }
        val wait = startAndWait(again)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's content must contain the fixed text checked here, and the wait screen also
        // shows its error line.
        assertTrue(dialog.findViewById<TextView>(com.tellaza.common.R.id.tv_content).text.contains("设备已被其他用户绑定"))
        assertEquals(View.VISIBLE, wait.findViewById<View>(R.id.text_error).visibility)
        dialog.findViewById<View>(com.tellaza.common.R.id.tv_confirm).performClick()
        openStarted(DeviceTypeListActivity::class.java)
        // The refused binding leaves the uid off the second account's list.
        assertFalse(devices(bob).containsKey(uid))
    }

    @Test
    fun noDeviceAnsweringEndsOnTheFailureDialogThatOffersAnotherMode() {
        val token = signedIn("none@example.com").token
        // No feeder was started for EmptyNet, so nothing joins, and startAndWait returns on the
        // failure dialog.
        addDevice(addPet(token, "Luna", homeId = "801"), 0, "EmptyNet", "empty-pass")
        val wait = startAndWait(openStarted(ApNetConfigActivity::class.java))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(
            wait.getString(R.string.device_net_config_fail_tip),
            dialog.findViewById<TextView>(com.tellaza.common.R.id.tv_content).text.toString()
        )
        assertEquals(View.VISIBLE, wait.findViewById<View>(R.id.text_error).visibility)
        // Here cancel is the other-mode choice: it opens the mode list.
        dialog.findViewById<View>(com.tellaza.common.R.id.tv_cancel).performClick()
        openStarted(SelectNetConfigActivity::class.java)
        assertTrue(devices(token).isEmpty())
    }

    @Test
    fun theStandbyWifiIsPickedFromTheScanAndHandedBack() {
        // With isBindDevice false and a saved Wi-Fi, the screen picks a Wi-Fi and hands it back
        // instead of going on with pairing, as the RESULT_OK below checks.
        NetConfigInfoTool.isBindDevice = false
        NetConfigInfoTool.wifiInfoBean = WifiInfoBean("OldNet", "", "old-pass")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Given an activity and a request code, ARouter starts the screen for a result;
        // Robolectric only records that start, so the screen is built by hand from the recorded
        // intent.
        ARouter.getInstance().build("/device/Wifi").navigation(host, 2048)
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(WifiActivity::class.java, started.intent).setup().get()
        shadowOf(screen).setCallingActivity(host.componentName)
        assertEquals("OldNet", screen.findViewById<EditText>(R.id.edit_wifi_ssid).text.toString())

        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Two networks, at 5180 MHz and at 2437 MHz; a tap on row 1 must leave the dialog open,
        // and a tap on row 0 must close it.
        shadowOf(wifi).setScanResults(listOf(
            ShadowScanResult.newInstance("Fast", "00:11:22:33:44:55", "", -40, 5180),
            ShadowScanResult.newInstance("Garden", "66:77:88:99:aa:bb", "", -50, 2437)))
        screen.findViewById<View>(R.id.text_choose_wifi).performClick()
        // The broadcast a phone sends when a Wi-Fi scan finishes; the dialog fills from the scan
        // results set above.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 2 }
        list.rows()[1].performClick()
        assertTrue(dialog.isShowing)
        list.rows()[0].performClick()
        assertFalse(dialog.isShowing)

        screen.findViewById<EditText>(R.id.edit_wifi_password).setText("garden-pass")
        screen.findViewById<View>(R.id.btn_next).performClick()
        // The result holds the chosen network's ssid and bssid, with the password typed after the
        // pick, under RESULT_DATA.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("RESULT_DATA") as WifiInfoBean
        assertEquals(listOf("Garden", "66:77:88:99:aa:bb", "garden-pass"), listOf(picked.ssid, picked.bssid, picked.password))
    }

    @Test
    fun theModeListOffersEveryModeTheTypesFlagsAllow() {
        // The flags string has a 1 at indices 0, 4 and 5, and the list is expected to offer modes
        // 0, 4 and 5 of the mode names, in that order.
        NetConfigInfoTool.deviceTypeBean = DeviceTypeBean().apply { wifiConfigType = "100011" }
        val screen = Robolectric.buildActivity(SelectNetConfigActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        val modes = screen.resources.getStringArray(R.array.device_net_config_modes)
        // Row 1 is therefore modes[4]; the tap must set netConfigType to 4 and start the QR code
        // screen.
        list.rows()[1].performClick()
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_mode).text.toString() }
        assertEquals(listOf(modes[0], modes[4], modes[5]), rows)
        assertEquals(4, NetConfigInfoTool.netConfigType)
        assertEquals(QRCodeNetConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
