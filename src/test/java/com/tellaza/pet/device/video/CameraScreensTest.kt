/*
 * Opens the live view, replay, cloud playback, SD-card settings and linked screens with the
 * intents the camera cards build, then checks what reaches the camera and the device. camera()
 * pairs a camera through the Tuya SDK, subscribes the manager to its uid, and starts a listener
 * that records each JSON body sent to dev/<uid>; sentOf filters those by Cmd. held() reads fields
 * of the SDK's current camera object by reflection, and started() catches the next screen launched
 * from the app or from the router's context. setUp connects DeviceStandIn and the app to the
 * broker first. tearDown disconnects the listener, destroys the manager, stops DeviceStandIn and
 * resets AppHost.
 */
package com.tellaza.pet.device.video

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.event.LiveEventBus
import app.tuya.TuyaHomeManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.haibin.calendarview.CalendarView
import com.tellaza.base.utils.ProgressUtil2
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.common.utils.FilePathManager
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.App
import com.tellaza.pet.AppHost
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.album.AlbumActivity
import com.tellaza.pet.device.ui.hurlfood.set.HurlFoodSettingActivity
import com.tellaza.pet.device.ui.hurlfood.set.tfcard.HurlFoodTFCardSettingActivity
import com.tellaza.pet.device.ui.video.TuYaVideoActivity
import com.tellaza.pet.device.ui.video.cloud.TuYaCloudStorageActivity
import com.tellaza.pet.device.ui.video.replay.TuYaReplayActivity
import com.tellaza.pet.device.widget.DeviceFeederControlView
import com.tellaza.pet.device.widget.DeviceHurlFoodControlView
import com.tellaza.pet.device.widget.TimeRuleView
import com.tellaza.pet.device.widget.dialog.CustomRingDialog
import com.tuya.smart.camera.middleware.cloud.CameraCloudSDK
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.jsbridge.base.webview.WebViewActivity
import com.tuya.smart.sdk.bean.DeviceBean
import device.DeviceStandIn
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The camera screens, opened as the home tab's camera cards open them, against the local broker,
 * the device stand-in and the vendor SDK stand-in's camera.
 */
@RunWith(RobolectricTestRunner::class)
class CameraScreensTest {
    /**
     * A getter, so the application is looked up on each use rather than when the test object is
     * built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private lateinit var device: DeviceStandIn
    /**
     * Every body published to dev/<uid> for the test's camera, parsed as JSON in arrival order. It
     * is a CopyOnWriteArrayList because Paho adds to it from its own thread while the test reads
     * it.
     */
    private val sent = CopyOnWriteArrayList<JsonObject>()
    /**
     * The client that camera() opens. Only the last one is kept, and tearDown disconnects it when
     * present.
     */
    private var listener: MqttClient? = null

    @Before
    fun setUp() {
        AuthManager.saveAuthBean(AuthBean().apply { token = "t-1"; userId = "42" })
        device = DeviceStandIn(LocalBroker.start())
        LocalBroker.connectApp(app)
    }

    @After
    fun tearDown() {
        listener?.disconnect()
        MqttManager.getInstance().destroy()
        device.stop()
        AppHost.reset()
    }

    /** A camera the vendor SDK stand-in pairs on its own Wi-Fi, which the device stand-in then serves, and the card's bean for it. */
    private fun camera(name: String, devType: Int): DeviceInfoBean {
        // pair is not public, so it is looked up by its three String parameters and made
        // accessible. It is invoked on null, as a static method.
        val pair = TuyaHomeSdk::class.java.getDeclaredMethod("pair", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
        val bean = pair.invoke(null, "token-$name", "Net-$name", "camera") as DeviceBean
        val uid = bean.uuid
        // The manager subscribes to the new uid before any screen opens, so the screen's commands
        // and the device's replies pass through it.
        MqttManager.getInstance().subscribeDevice(uid, true)
        val seen = MqttClient(LocalBroker.url, "listener-$uid", MemoryPersistence())
        seen.connect()
        seen.subscribe("dev/$uid") { _, message -> sent.add(Gson().fromJson(String(message.payload), JsonObject::class.java)) }
        listener = seen
        return DeviceInfoBean().apply {
            this.uid = uid
            tuyaDevId = bean.devId
            this.devType = devType
            devName = "Cam $name"
            petId = "p-$name"
            protocol = 1
            online = 1
        }
    }

    /** The live view as a camera card starts it, once the preview runs. */
    private fun liveView(bean: DeviceInfoBean, customRecording: Boolean = false): ActivityController<TuYaVideoActivity> {
        // The int extra 1 is cast to Serializable to select that putExtra overload, so it is
        // stored as a Serializable rather than an int. setup() then creates, starts and resumes
        // the screen.
        val intent = Intent(app, TuYaVideoActivity::class.java)
            .putExtra("DEVICE_DATA", bean)
            .putExtra("PET_INFO_DATA", PetInfoBean().apply { homeId = "7" })
            .putExtra("INTENT_EXTRA_DATA", 1 as java.io.Serializable)
            .putExtra("DEVICE_CUSTOM_RECORDING", customRecording)
        val controller = Robolectric.buildActivity(TuYaVideoActivity::class.java, intent).setup()
        val photo = controller.get().findViewById<TextView>(R.id.tv_photo)
        // The photo button is enabled only once the preview runs, so every caller starts from a
        // running preview.
        waitFor { photo.isEnabled }
        return controller
    }

    /** What the vendor stand-in's camera holds under [field]. */
    private fun held(field: String): Any {
        // Reads the static field current of TuyaSmartCameraP2PFactory, the camera object in use,
        // and then the named private field on that object. Callers cast the result to the type
        // they expect.
        val camera = TuyaSmartCameraP2PFactory::class.java.getDeclaredField("current").apply { isAccessible = true }.get(null)
        return camera.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(camera)
    }

    private fun sentOf(cmd: Int) = sent.filter { it.get("Cmd").asInt == cmd }

    /**
     * Builds an event with down time and event time 0 and dispatches it straight to the view, so x
     * and y are in the view's own coordinates.
     */
    private fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** The next screen started, through the app or through the router's context. */
    private fun started(): Intent {
        // The router keeps its own Application in a private static mContext. Screens started
        // through it show up on that object's shadow rather than on the app's.
        val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.get(null) as android.app.Application
        waitFor { shadowOf(app).peekNextStartedActivity() != null || shadowOf(router).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so consecutive calls yield
        // consecutive launches.
        return shadowOf(app).nextStartedActivity ?: shadowOf(router).nextStartedActivity
    }

    /** Opens the screen's calendar and taps the day [fromToday] days from today; true when the dialog took it. */
    private fun pickInCalendar(screen: android.app.Activity, fromToday: Int): Boolean {
        screen.findViewById<View>(R.id.tv_date).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The first child of the CalendarView is used as the month grid.
        val month = dialog.findViewById<CalendarView>(R.id.calendarView).getChildAt(0)
        month.layout(0, 0, 700, 600)
        // Layout and a draw into an off-screen bitmap run before the touches, because no window
        // lays out or draws the dialog here.
        month.draw(Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)))
        val today = java.util.Calendar.getInstance()
        val first = (today.clone() as java.util.Calendar).apply { set(java.util.Calendar.DAY_OF_MONTH, 1) }
        // The cell index counts from Sunday of the first week. With the 1st on a Wednesday
        // (DAY_OF_WEEK 4) and today the 10th, fromToday 0 gives 3 + 9 + 0 = 12.
        val cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + today.get(java.util.Calendar.DAY_OF_MONTH) - 1 + fromToday
        // Cells are taken as 100 by 100 in seven columns, and each tap aims at a cell's centre.
        // Cell 12 is column 5, row 1, so the tap lands at x 550, y 150.
        val x = cell % 7 * 100 + 50f
        val y = cell / 7 * 100 + 50f
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        // The dialog closes only when the tapped day is accepted, so a false return means it
        // stayed open.
        return !dialog.isShowing
    }

    @Test
    fun snapshotsAndARecordingLandInTheAlbum() {
        val bean = camera("F1", 1003)
        val screen = liveView(bean).get()
        val panel = screen.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)
        // The album folder is kept per device uid and is expected to be empty when the test
        // starts.
        val album = FilePathManager.getAlbumDirForDevice(bean.uid)
        panel.findViewById<View>(R.id.tv_photo).performClick()
        waitFor { album.list()!!.size == 1 }
        // SystemClock.sleep advances Robolectric's clock by 5 ms, so the two snapshots are taken
        // at different clock times.
        SystemClock.sleep(5)
        panel.findViewById<View>(R.id.tv_photo).performClick()
        waitFor { album.list()!!.size == 2 }

        panel.findViewById<View>(R.id.tv_record).performClick()
        val tip = screen.findViewById<TextView>(R.id.tv_record_tip)
        waitFor { tip.visibility == View.VISIBLE }
        // The record tip shows the elapsed time, which starts at 00:00.
        assertTrue(tip.text.startsWith("00:00"))
        panel.findViewById<View>(R.id.tv_record).performClick()
        waitFor { !panel.findViewById<View>(R.id.tv_record).isSelected }
        // Sorting the extensions makes the check independent of the order in which files are
        // listed.
        assertEquals(listOf("jpg", "jpg", "mp4"), album.listFiles()!!.map { it.extension }.sorted())
    }

    @Test
    fun theDispensersTossButtonHolderAndLaserPadsSendTheirCommands() {
        val screen = liveView(camera("H1", 1005)).get()
        val panel = screen.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
        assertEquals(View.VISIBLE, panel.visibility)
        val hurl = panel.findViewById<TextView>(R.id.tv_hurl)
        hurl.performClick()
        // While the toss runs, the button is disabled and shows the hurling text.
        waitFor { !hurl.isEnabled }
        assertEquals(app.getString(R.string.device_feeder_plan_hurling), hurl.text.toString())
        // A toss is one portion at once (Timer 0, Packet 1).
        assertEquals(listOf(0 to 1), sentOf(83).map { it.get("Timer").asInt to it.get("Packet").asInt })

        // Pressing the holder's left arrow turns it (1), lifting stops it (0).
        val left = screen.findViewById<View>(R.id.iv_camera_holder_left)
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        waitFor { sent.count { it.get("Cmd").asInt == 78 } == 1 }
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { sent.count { it.get("Cmd").asInt == 78 } == 2 }
        assertEquals(listOf(1, 0), sent.filter { it.get("Cmd").asInt == 78 }.map { it.get("Ptz").asInt })
        // A swipe to the left on the video turns it left (2), lifting stops it (0).
        val video = screen.findViewById<View>(R.id.camera_video_view)
        touch(video, MotionEvent.ACTION_DOWN, 300f, 10f)
        touch(video, MotionEvent.ACTION_MOVE, 10f, 10f)
        waitFor { sentOf(78).size == 3 }
        touch(video, MotionEvent.ACTION_UP, 10f, 10f)
        waitFor { sentOf(78).size == 4 }
        // Sends 3 and 4 come from the swipe; drop(2) skips the two sent by the arrow.
        assertEquals(listOf(2, 0), sentOf(78).drop(2).map { it.get("Ptz").asInt })

        // The laser pad: holding its left part sends 1, lifting 0; holding the centre sends 5, and lifting sends nothing.
        val laser = panel.findViewById<View>(R.id.tv_laser_lamp)
        // Half the height keeps each touch inside the pad vertically. 10% of the width falls in
        // its left part, and half the width falls in its centre.
        val middle = laser.height / 2f
        touch(laser, MotionEvent.ACTION_DOWN, laser.width * 0.1f, middle)
        waitFor { sentOf(79).size == 1 }
        touch(laser, MotionEvent.ACTION_UP, laser.width * 0.1f, middle)
        waitFor { sentOf(79).size == 2 }
        touch(laser, MotionEvent.ACTION_DOWN, laser.width / 2f, middle)
        waitFor { sentOf(79).size == 3 }
        touch(laser, MotionEvent.ACTION_UP, laser.width / 2f, middle)
        // A real 300 ms pause gives a late send time to arrive before the count is checked, since
        // a send that must not happen cannot be awaited.
        Thread.sleep(300)
        assertEquals(listOf(1, 0, 5), sentOf(79).map { it.get("Lmov").asInt })
    }

    @Test
    fun clarityMuteAndTalkReachTheCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = liveView(camera("F4", 1003)).get()
        // Each tap flips the camera's clarity; the button names the one it holds.
        val quality = screen.findViewById<View>(R.id.btn_camera_quality)
        val label = quality.findViewById<TextView>(R.id.tv_text)
        // Two taps, each followed by reading the clarity the camera now holds and waiting for the
        // label to name it. Clarity 4 maps to the HD string, and any other value to SD.
        val clarities = (1..2).map {
            quality.findViewById<View>(R.id.rl_container).performClick()
            val clarity = held("clarity") as Int
            val name = app.getString(if (clarity == 4) R.string.device_video_resolution_hd else R.string.device_video_resolution_sd)
            waitFor { label.visibility == View.VISIBLE && label.text.toString() == name }
            clarity
        }
        // Two taps yielding both 2 and 4 shows that each tap changed the clarity.
        assertEquals(setOf(2, 4), clarities.toSet())

        // The preview opens muted; a tap unmutes it.
        val mute = screen.findViewById<View>(R.id.iv_camera_mute)
        // The mute state is held in the first slot of an IntArray, where 1 means muted.
        assertTrue(mute.isSelected && (held("mute") as IntArray)[0] == 1)
        mute.performClick()
        waitFor { !mute.isSelected }
        assertEquals(0, (held("mute") as IntArray)[0])

        // Talking mutes the preview while it lasts.
        val speak = screen.findViewById<View>(R.id.tv_speak)
        speak.performClick()
        waitFor { speak.isSelected }
        // While talking, the talking flag is set and mute returns to 1. After the second tap both
        // clear, and mute goes back to 0.
        assertTrue(held("talking") as Boolean && (held("mute") as IntArray)[0] == 1)
        speak.performClick()
        waitFor { !speak.isSelected }
        assertTrue(!(held("talking") as Boolean) && (held("mute") as IntArray)[0] == 0)
    }

    @Test
    fun theFeedersFeedDialogAsksForThePickedMeal() {
        val screen = liveView(camera("F5", 1003)).get()
        screen.findViewById<View>(R.id.tv_feed).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_food_time).performClick()
        // Picks the third entry of the meal-time list dialog that tv_food_time opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        val amounts = dialog.findViewById<RecyclerView>(R.id.recycler_feed_amount)
        // Laid out wide enough that position 2 of the amount list has a bound view holder.
        amounts.measure(0, 0); amounts.layout(0, 0, 4000, 300)
        amounts.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The command's result arrives asynchronously in extraMealLiveData, and its status must be
        // 0. The picked time and amount reach the device as Timer 10 and Packet 3.
        waitFor { screen.mViewModel.extraMealLiveData.value != null }
        assertEquals(0, screen.mViewModel.extraMealLiveData.value!!.data.status)
        assertEquals(listOf(10 to 3), sentOf(83).map { it.get("Timer").asInt to it.get("Packet").asInt })
    }

    @Test
    fun customRingtoneModeRecordsWhileTheButtonIsHeld() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With customRecording true, the live view opens CustomRingDialog by itself; single()
        // requires exactly one such dialog to be shown.
        liveView(camera("H4", 1005), customRecording = true)
        val dialog = ShadowDialog.getShownDialogs().single { it is CustomRingDialog }
        val record = dialog.findViewById<View>(R.id.iv_recording)
        touch(record, MotionEvent.ACTION_DOWN)
        // Pressing sends cmd 201 with VoiceRec 1 and starts talking on the camera, and both are
        // awaited together.
        waitFor { sentOf(201).size == 1 && held("talking") as Boolean }
        touch(record, MotionEvent.ACTION_UP)
        waitFor { sentOf(201).size == 2 && !(held("talking") as Boolean) }
        assertEquals(listOf(1, 0), sentOf(201).map { it.get("VoiceRec").asInt })
        // Releasing the button also closes the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun theFullscreenButtonTurnsTheLiveViewAndBackTurnsItBack() {
        val live = liveView(camera("F6", 1003))
        live.get().findViewById<View>(R.id.iv_fullscreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.get().requestedOrientation)
        // Robolectric does not rotate by itself. The qualifiers switch to landscape and
        // configurationChange rebuilds the activity, so live.get() then returns the new instance.
        RuntimeEnvironment.setQualifiers("+land")
        live.configurationChange()
        val screen = live.get()
        // The rebuilt screen fills the height with the video and keeps its title and state.
        val video = screen.findViewById<View>(R.id.camera_video_view).layoutParams
        // Compared as pairs: the height must equal the screen height, and the width must be height
        // times 16 / 9. For example, a height of 1080 gives a width of 1920.
        assertEquals(com.blankj.utilcode.util.ScreenUtils.getScreenHeight() to video.height * 16 / 9, video.height to video.width)
        assertEquals("Cam F6", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(screen.findViewById<View>(R.id.tv_photo).isEnabled)
        // Back in landscape requests portrait again instead of leaving the screen.
        screen.onBackPressedSupport()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
    }

    @Test
    fun cameraOffAndTheTitleFollowTheDevice() {
        val bean = camera("H2", 1005)
        val live = liveView(bean)
        val screen = live.get()
        val status = screen.findViewById<View>(R.id.iv_camera_status)
        assertEquals(View.GONE, status.visibility)
        // The settings screen switches the camera off; the live view reads Security=0 on resume.
        MqttManager.getInstance().publishToDevice(91, bean.uid, "{\"Cmd\":91,\"Topic\":\"app/${bean.uid}\",\"Security\":0}", null)
        waitFor { sent.any { it.get("Cmd").asInt == 91 } }
        SystemClock.sleep(300)
        // A pause and a resume make the live view read the camera state again, which now shows the
        // off icon.
        live.pause().resume()
        waitFor { status.visibility == View.VISIBLE }

        // Its own update renames it; one of another device of the same pet leaves it.
        LiveEventBus.post("DEVICE_INFO_UPDATE", DeviceInfoBean().apply { petId = bean.petId; uid = bean.uid; devName = "Kitchen" })
        waitFor { screen.findViewById<TextView>(R.id.tv_title).text.toString() == "Kitchen" }
        LiveEventBus.post("DEVICE_INFO_UPDATE", DeviceInfoBean().apply { petId = bean.petId; uid = "HD000099"; devName = "Hall" })
        // There is no change to wait for, so the looper is drained and the title is checked once.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Kitchen", screen.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun playbackMarksTheRecordedDaysAndPlaysThePickedDay() {
        val bean = camera("H5", 1005)
        // The SD card records only while the recording mode is on: continual.
        MqttManager.getInstance().publishToDevice(96, bean.uid, "{\"Cmd\":96,\"Topic\":\"app/${bean.uid}\",\"RecordMode\":2}", null)
        // Waits until the listener has seen cmd 96, before the live view starts its preview.
        waitFor { sentOf(96).isNotEmpty() }
        val live = liveView(bean)
        live.get().findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view).findViewById<View>(R.id.tv_replay).performClick()
        // The replay button's launch is caught, and that same intent then builds the replay
        // screen.
        val intent = started()
        assertEquals(TuYaReplayActivity::class.java.name, intent.component!!.className)
        // Opened while the live view still previews: the camera has kept no stretch of today yet.
        val replay = Robolectric.buildActivity(TuYaReplayActivity::class.java, intent).setup().get()
        val tip = replay.findViewById<TextView>(R.id.text_video_tip)
        waitFor { tip.text.toString() == "当前暂无回放录像" && tip.visibility == View.VISIBLE }
        // The camera's clock is the real one: its preview keeps two seconds once it stops.
        Thread.sleep(2000)
        live.pause()
        // kept is one second before the preview stopped, as seconds of the day; the ruler is
        // probed at that point.
        val kept = TimeUtils.getTimeHms(System.currentTimeMillis() - 1000)

        // The calendar marks today only: tomorrow is refused, today is taken.
        assertTrue(!pickInCalendar(replay, 1))
        assertTrue(pickInCalendar(replay, 0))

        // The day's slice is on the ruler and plays; pausing and dragging the ruler onto it play again.
        val ruler = replay.findViewById<TimeRuleView>(R.id.time_rule_view)
        val play = replay.findViewById<View>(R.id.iv_play)
        waitFor { ruler.getCurrentData(kept) != null && play.isSelected }
        play.performClick()
        waitFor { !play.isSelected }
        // 1440 px for 86400 s gives 60 s per pixel, so x = kept / 60 lands on kept. For example,
        // kept 36000 (10:00:00) is x 600.
        ruler.layout(0, 0, 86400 / 60, 10)
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, kept / 60f, 1f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, kept / 60f, 1f, 0))
        waitFor { play.isSelected }

        // Recording off and a format on the SD-card screen: the next preview keeps nothing, and the day has no recording.
        val card = Robolectric.buildActivity(HurlFoodTFCardSettingActivity::class.java,
            Intent(app, HurlFoodTFCardSettingActivity::class.java).putExtra("DEVICE_DATA", bean)).setup().get()
        // Picks item 0 of the record-mode list, after which the button's right text must read
        // close.
        card.findViewById<View>(R.id.btn_record_mode).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor { card.findViewById<CombinationButton>(R.id.btn_record_mode).rightText == card.getString(R.string.close) }
        card.findViewById<View>(R.id.btn_sd_format).performClick()
        // Confirms the format in the ConfirmDialog it opened, then waits for ProgressUtil2's
        // loading to end.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { !ProgressUtil2.isShowLoading }
        live.resume()
        // The resume and the pause bracket a preview that runs while recording is off.
        waitFor { held("previewing") as Boolean }
        live.pause()
        // A second replay screen built from the same intent must find no recording for today.
        val again = Robolectric.buildActivity(TuYaReplayActivity::class.java, intent).setup().get().findViewById<TextView>(R.id.text_video_tip)
        waitFor { again.text.toString() == "当前暂无回放录像" && again.visibility == View.VISIBLE }
        // The first screen picks the now empty day again; turned, its ruler stays empty.
        assertTrue(pickInCalendar(replay, 0))
        waitFor { ruler.getCurrentData(kept) == null }
        // Passes a copy of the current configuration to the screen. The ruler, looked up again
        // afterwards, must still return null at kept.
        replay.onConfigurationChanged(android.content.res.Configuration(replay.resources.configuration))
        assertEquals(null, replay.findViewById<TimeRuleView>(R.id.time_rule_view).getCurrentData(kept))
    }

    @Test
    fun cloudOpensThePurchasePageThenTheCloudPlayback() {
        TuyaHomeManager.init(app) // as the app starts the SDK once its terms are agreed to
        val bean = camera("F3", 1003)
        val live = liveView(bean)
        // Two real seconds of preview, as in the playback test, so the camera has a stretch to
        // keep once paused.
        Thread.sleep(2000)
        val cloud = live.get().findViewById<DeviceFeederControlView>(R.id.device_feeder_view).findViewById<View>(R.id.tv_cloud)
        cloud.performClick()
        val page = started()
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The purchase page loads in the web container; it names the device and sells nothing.
        val url = page.getStringExtra("Uri")!!
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get().findViewById<WebView>(R.id.hy_web_view)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val text = URL(url).readText()
        assertTrue(text.contains(bean.tuyaDevId) && text.contains("Nothing can be bought here"))
        // So the device is still unpaid: the button opens the purchase page again.
        cloud.performClick()
        assertEquals(WebViewActivity::class.java.name, started().component!!.className)

        // The test's own grant on the stand-in.
        CameraCloudSDK::class.java.getDeclaredMethod("subscribe", String::class.java).apply { isAccessible = true }
            .invoke(null, bean.tuyaDevId)
        cloud.performClick()
        val intent = started()
        assertEquals(TuYaCloudStorageActivity::class.java.name, intent.component!!.className)
        live.pause()
        // One second before the pause: the time at which the cloud ruler is probed.
        val kept = TimeUtils.getTimeHms(System.currentTimeMillis() - 1000)
        val screen = Robolectric.buildActivity(TuYaCloudStorageActivity::class.java, intent).setup().get()
        // Today's pieces are on the ruler and the first plays; the calendar marks today, not tomorrow.
        val ruler = screen.findViewById<TimeRuleView>(R.id.time_rule_view)
        waitFor { ruler.getCurrentData(kept) != null && screen.findViewById<View>(R.id.iv_play).isSelected }
        // The calendar refuses tomorrow and accepts today, as in the playback test.
        assertTrue(!pickInCalendar(screen, 1))
        assertTrue(pickInCalendar(screen, 0))
    }

    @Test
    fun theLiveViewsButtonsOpenTheirScreens() {
        val bean = camera("H3", 1005)
        val screen = liveView(bean).get()
        val panel = screen.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
        panel.findViewById<View>(R.id.tv_album).performClick()
        val album = started()
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        // The album is opened for this uid, and the settings screen receives the whole bean,
        // matched here by uid.
        assertEquals(bean.uid, album.getStringExtra("DEVICE_UID"))
        screen.findViewById<View>(R.id.btn_setting).performClick()
        val settings = started()
        assertEquals(HurlFoodSettingActivity::class.java.name, settings.component!!.className)
        assertEquals(bean.uid, (settings.getSerializableExtra("DEVICE_DATA") as DeviceInfoBean).uid)
    }

    @Test
    fun theRulerMapsTouchesToTheDayAndFindsThePartUnderThem() {
        val ruler = TimeRuleView(app)
        // 2400 px for 86400 s is 36 s per pixel, so x 600 is 21600 s (06:00) and x 1200 is 43200 s
        // (12:00).
        ruler.layout(0, 0, 2400, 40)
        val reported = mutableListOf<Int>()
        ruler.setOnTimeChangedListener(object : TimeRuleView.OnTimeChangedListener {
            override fun onTimeChanged(newTime: Int) { reported.add(newTime) }
            // Stop-tracking values are negated so the list shows which callback produced each
            // entry.
            override fun onStopTrackingTouch(time: Int) { reported.add(-time) }
        })
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600f, 1f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1200f, 1f, 0))
        // The down reports 06:00 through onTimeChanged, and the up reports 12:00 only through
        // onStopTrackingTouch.
        assertEquals(listOf(6 * 3600, -12 * 3600), reported)

        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
        }.timeInMillis / 1000
        // The piece runs from 01:00 to 01:10 today in epoch seconds, while getCurrentData takes
        // seconds of the day.
        val start = (midnight + 3600).toInt()
        ruler.setTimePartList(listOf(TimeRuleView.TimePart(TimePieceBean(start, start + 600))))
        // 3599 is one second before the piece starts at 3600, so no part is found.
        assertNull(ruler.getCurrentData(3599))
        // 3900 is 300 s into the piece, so playTime is start + 300. 4201 lies past the piece's end
        // at 4200.
        assertEquals(start + 300, ruler.getCurrentData(3900)!!.playTime)
        assertNull(ruler.getCurrentData(3600 + 601))
        // A null list clears the parts, after which no time finds a part.
        ruler.setTimePartList(null)
        assertNull(ruler.getCurrentData(3900))
    }
}
