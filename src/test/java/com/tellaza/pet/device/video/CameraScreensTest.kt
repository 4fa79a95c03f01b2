package com.tellaza.pet.device.video

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.event.LiveEventBus
import com.google.gson.Gson
import com.google.gson.JsonObject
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
import com.tellaza.pet.device.ui.video.TuYaVideoActivity
import com.tellaza.pet.device.ui.video.cloud.TuYaCloudStorageActivity
import com.tellaza.pet.device.ui.video.replay.TuYaReplayActivity
import com.tellaza.pet.device.widget.DeviceFeederControlView
import com.tellaza.pet.device.widget.DeviceHurlFoodControlView
import com.tellaza.pet.device.widget.TimeRuleView
import com.tuya.smart.camera.middleware.StandInCamera
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.jsbridge.base.webview.WebViewActivity
import com.tuya.smart.sdk.bean.DeviceBean
import device.DeviceStandIn
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The camera screens, opened as the home tab's camera cards open them, against the local broker,
 * the device stand-in and the vendor SDK stand-in's camera.
 */
@RunWith(RobolectricTestRunner::class)
class CameraScreensTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private lateinit var device: DeviceStandIn
    private val sent = CopyOnWriteArrayList<JsonObject>()
    private var listener: MqttClient? = null

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Before
    fun setUp() {
        MqttManager.brokerUrl = LocalBroker.start()
        LocalBroker.bindMqttService(app)
        AuthManager.saveAuthBean(AuthBean().apply { token = "t-1"; userId = "42" })
        device = DeviceStandIn(LocalBroker.url)
        MqttManager.getInstance().init(app)
        MqttManager.getInstance().createConnect()
        waitFor { MqttManager.getInstance().mqttAndroidClient.isConnected }
    }

    @After
    fun tearDown() {
        listener?.disconnect()
        MqttManager.getInstance().destroy()
        device.stop()
        AppHost.reset()
    }

    /** A camera the vendor SDK stand-in holds, served by the device stand-in, and the card's bean for it. */
    private fun camera(uid: String, devType: Int): DeviceInfoBean {
        val pair = TuyaHomeSdk::class.java.getDeclaredMethod("pair", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
        val bean = pair.invoke(null, "token-$uid", "wifi", "camera") as DeviceBean
        device.serve(uid)
        MqttManager.getInstance().subscribeDevice(uid, true)
        val seen = MqttClient(LocalBroker.url, "listener-$uid", MemoryPersistence())
        seen.connect()
        seen.subscribe("dev/$uid") { _, message -> sent.add(Gson().fromJson(String(message.payload), JsonObject::class.java)) }
        listener = seen
        return DeviceInfoBean().apply {
            this.uid = uid
            tuyaDevId = bean.devId
            this.devType = devType
            devName = "Cam $uid"
            petId = "p-$uid"
            protocol = 1
            online = 1
        }
    }

    /** The live view as a camera card starts it, once the preview runs. */
    private fun liveView(bean: DeviceInfoBean): ActivityController<TuYaVideoActivity> {
        val intent = Intent(app, TuYaVideoActivity::class.java)
            .putExtra("DEVICE_DATA", bean)
            .putExtra("PET_INFO_DATA", PetInfoBean().apply { homeId = "7" })
            .putExtra("INTENT_EXTRA_DATA", 1 as java.io.Serializable)
        val controller = Robolectric.buildActivity(TuYaVideoActivity::class.java, intent).setup()
        val photo = controller.get().findViewById<TextView>(R.id.tv_photo)
        waitFor { photo.isEnabled }
        return controller
    }

    /** The next screen started, through the app or through the router's context. */
    private fun started(): Intent {
        val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.get(null) as android.app.Application
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity ?: shadowOf(router).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun snapshotsAndARecordingLandInTheAlbum() {
        val screen = liveView(camera("F1", 1003)).get()
        val panel = screen.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)
        val album = FilePathManager.getAlbumDirForDevice("F1")
        panel.findViewById<View>(R.id.tv_photo).performClick()
        waitFor { album.list()!!.size == 1 }
        SystemClock.sleep(5)
        panel.findViewById<View>(R.id.tv_photo).performClick()
        waitFor { album.list()!!.size == 2 }

        panel.findViewById<View>(R.id.tv_record).performClick()
        val tip = screen.findViewById<TextView>(R.id.tv_record_tip)
        waitFor { tip.visibility == View.VISIBLE }
        assertTrue(tip.text.startsWith("00:00"))
        panel.findViewById<View>(R.id.tv_record).performClick()
        waitFor { !panel.findViewById<View>(R.id.tv_record).isSelected }
        assertEquals(listOf("jpg", "jpg", "mp4"), album.listFiles()!!.map { it.extension }.sorted())
    }

    @Test
    fun theDispensersTossButtonAndHolderPadSendTheirCommands() {
        val screen = liveView(camera("H1", 1005)).get()
        val panel = screen.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
        assertEquals(View.VISIBLE, panel.visibility)
        val hurl = panel.findViewById<TextView>(R.id.tv_hurl)
        hurl.performClick()
        waitFor { !hurl.isEnabled }
        assertEquals(app.getString(R.string.device_feeder_plan_hurling), hurl.text.toString())
        assertEquals(83, sent.last { it.get("Cmd").asInt == 83 }.get("Cmd").asInt)

        // Pressing the holder's left arrow turns it (1), lifting stops it (0).
        val left = screen.findViewById<View>(R.id.iv_camera_holder_left)
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        waitFor { sent.count { it.get("Cmd").asInt == 78 } == 1 }
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { sent.count { it.get("Cmd").asInt == 78 } == 2 }
        assertEquals(listOf(1, 0), sent.filter { it.get("Cmd").asInt == 78 }.map { it.get("Ptz").asInt })
    }

    @Test
    fun cameraOffAndTheTitleFollowTheDevice() {
        val bean = camera("H2", 1005)
        val live = liveView(bean)
        val screen = live.get()
        val status = screen.findViewById<View>(R.id.iv_camera_status)
        assertEquals(View.GONE, status.visibility)
        // The settings screen switches the camera off; the live view reads Security=0 on resume.
        MqttManager.getInstance().publishToDevice(91, "H2", "{\"Cmd\":91,\"Topic\":\"app/H2\",\"Security\":0}", null)
        waitFor { sent.any { it.get("Cmd").asInt == 91 } }
        SystemClock.sleep(300)
        live.pause().resume()
        waitFor { status.visibility == View.VISIBLE }

        LiveEventBus.post("DEVICE_INFO_UPDATE", DeviceInfoBean().apply { petId = bean.petId; devName = "Kitchen" })
        waitFor { screen.findViewById<TextView>(R.id.tv_title).text.toString() == "Kitchen" }
    }

    @Test
    fun theRulerMapsTouchesToTheDayAndFindsThePartUnderThem() {
        val ruler = TimeRuleView(app)
        ruler.layout(0, 0, 2400, 40)
        val reported = mutableListOf<Int>()
        ruler.setOnTimeChangedListener(object : TimeRuleView.OnTimeChangedListener {
            override fun onTimeChanged(newTime: Int) { reported.add(newTime) }
            override fun onStopTrackingTouch(time: Int) { reported.add(-time) }
        })
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600f, 1f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1200f, 1f, 0))
        assertEquals(listOf(6 * 3600, -12 * 3600), reported)

        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
        }.timeInMillis / 1000
        val start = (midnight + 3600).toInt()
        ruler.setTimePartList(listOf(TimeRuleView.TimePart(TimePieceBean(start, start + 600))))
        assertNull(ruler.getCurrentData(3599))
        assertEquals(start + 300, ruler.getCurrentData(3900)!!.playTime)
        assertNull(ruler.getCurrentData(3600 + 601))
        ruler.setTimePartList(null)
        assertNull(ruler.getCurrentData(3900))
    }
}
