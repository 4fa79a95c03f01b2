package com.tellaza.pet.device.feeder

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.ApiServer
import com.contrarywind.view.WheelView
import com.google.gson.JsonParser
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.App
import com.tellaza.pet.AppHost
import com.tellaza.pet.device.R
import com.tellaza.pet.device.api.DeviceService
import com.tellaza.pet.device.ui.feeder.plan.edit.FeederPlanEditActivity
import com.tellaza.pet.device.ui.feeder.plan.list.FeederPlanListActivity
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.signedIn
import com.tellaza.pet.user.waitFor
import device.DeviceStandIn
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController

/**
 * One signed-in account with a pet and a bound feeder or food dispenser, on the REST server replacement,
 * the local broker and the device stand-in, with the app's MQTT connection up and the device subscribed
 * as the home tab does when it lists the devices.
 */
class FeederRig(val uid: String = "FEEDER-1", private val devType: Int = 4, private val served: Boolean = true) {
    val server = ApiServer()
    val standIn: DeviceStandIn
    lateinit var token: String
    lateinit var pet: PetInfoBean

    init {
        // Port 0 picks a free port. The REST base URL follows it and must be set before any
        // service is created.
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
        standIn = DeviceStandIn(LocalBroker.start())
    }

    /**
     * Starting is kept apart from construction so a test can wire its own device on the broker
     * first.
     */
    fun start(): FeederRig {
        token = server.signedIn("feeder@example.com").token
        pet = addPet(token, "Rex", weight = "5")
        RetrofitFactory.instance.create(DeviceService::class.java)
            .bindDevice(token, uid, pet.pid, devType, "Feeder", null, null, "0", "tuya-$uid").blockingFirst()
        // Without serve, nothing answers on dev/$uid.
        if (served) standIn.serve(uid)
        // The app connects for this uid only after binding, as the home tab does once the device
        // is listed.
        LocalBroker.connectApp(ApplicationProvider.getApplicationContext<App>(), uid)
        return this
    }

    fun stop() {
        // The app's MQTT client goes first, before the broker and server it talks to. The app host
        // is reset last for the next test.
        MqttManager.getInstance().destroy()
        standIn.stop()
        server.stop()
        AppHost.reset()
    }

    /** The device as the server lists it, which is what the home tab hands to the feeder screens. */
    fun device(): DeviceInfoBean? = RetrofitFactory.instance.create(DeviceService::class.java)
        .getDeviceList(token).blockingFirst().mainDeviceList?.singleOrNull { it.uid == uid }

    /** Opens a screen as the home tab's feeder card does, with the device and its pet. */
    fun <T : Activity> open(screen: Class<T>, extras: Intent.() -> Unit = {}): ActivityController<T> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), screen)
            .putExtra("DEVICE_DATA", device()).putExtra("PET_INFO_DATA", pet).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup()
    }

    /** Sends one raw command to the device and returns its reply, as a precondition. */
    fun command(body: String): com.google.gson.JsonObject {
        // A fresh client id on each call keeps calls from sharing a broker session.
        val client = MqttClient(LocalBroker.url, "rig-${System.nanoTime()}", MemoryPersistence())
        client.connect()
        val replies = java.util.concurrent.LinkedBlockingQueue<String>()
        // Subscribed before publishing, so a fast reply is not missed.
        client.subscribe("rig/$uid") { _, m -> replies.add(String(m.payload)) }
        // The Topic field tells the device where to send its reply.
        val request = JsonParser.parseString(body).asJsonObject.apply { addProperty("Topic", "rig/$uid") }
        client.publish("dev/$uid", request.toString().toByteArray(), 0, false)
        // Waits up to 10 s. If no reply comes, reply!! throws and the test fails.
        val reply = replies.poll(10, java.util.concurrent.TimeUnit.SECONDS)
        client.disconnect()
        client.close()
        return JsonParser.parseString(reply!!).asJsonObject
    }
}

/**
 * Adds a plan through the editor the add button opens: time, repeat days (a new plan repeats
 * every day, and each day tapped is taken out), portions.
 */
fun addPlan(list: FeederPlanListActivity, hour: Int, minute: Int, dropped: List<Int>, portions: Int) {
    list.findViewById<Button>(R.id.btn_add).performClick()
    val editor = openStarted(FeederPlanEditActivity::class.java)
    // Confirm is disabled until the plan is filled in.
    assertEquals(false, editor.findViewById<Button>(R.id.btn_confirm).isEnabled)
    editor.findViewById<android.view.View>(R.id.layout_feed_time).performClick()
    val content = editor.findViewById<android.view.View>(android.R.id.content)
    val wheels = content.viewsOf(WheelView::class.java)
    // Wheels 3 and 4 are hour and minute in this picker. Items are set by index, so item 7 is 7 h.
    wheels[3].currentItem = hour
    wheels[4].currentItem = minute
    content.viewsOf(Button::class.java).single { it.text == editor.getString(R.string.confirm) }.performClick()

    editor.findViewById<android.view.View>(R.id.layout_repeat_time).performClick()
    val dialog = ShadowDialog.getLatestDialog()
    val checks = dialog.findViewById<RecyclerView>(R.id.recycler)
    checks.measure(0, 0); checks.layout(0, 0, 600, 2000)
    // Day rows are indices into the check list, and each tap takes that day out.
    for (day in dropped) checks.getChildAt(day).findViewById<android.view.View>(R.id.layout_item).performClick()
    dialog.findViewById<android.view.View>(R.id.tv_confirm).performClick()

    val amounts = editor.findViewById<RecyclerView>(R.id.recycler_feed_amount)
    amounts.measure(0, 0); amounts.layout(0, 0, 4000, 300)
    // Adapter position is portions - 1, so position 0 is one portion.
    val item = amounts.findViewHolderForAdapterPosition(portions - 1)!!.itemView
    // A portion is 0.01 kg: the weight shown under each count follows from it.
    assertEquals("≈ %.3fkg".format(portions * 0.01), item.findViewById<TextView>(R.id.tv_feeding_weight).text.toString())
    item.performClick()
    editor.findViewById<Button>(R.id.btn_confirm).performClick()
    waitFor { editor.isFinishing }
}
