/*
 * Runs the feeder plan list screen through FeederRig, which connects it to a device that keeps the
 * plans, and checks what the list shows against what the device holds. rows() turns each visible
 * row into one string of time, portions, days and on or off, and the tests wait on those strings
 * after each add, toggle or delete. The first test walks a whole session, including a delete that
 * the offline device leaves unanswered. The second sends plans out of time order from a raw MQTT
 * client and expects them sorted. tearDown stops the rig, so every test must assign it.
 */
package com.tellaza.pet.device.feeder

import android.app.Application
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.base.utils.ProgressUtil
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.feeder.plan.list.FeederPlanListActivity
import com.tellaza.pet.user.waitFor
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The plan list (/device/FeederPlanList) and the plan editor (/device/FeederPlanEdit) it opens. */
@RunWith(RobolectricTestRunner::class)
class FeederPlanListActivityTest {
    /**
     * Set inside each test, because the second test builds it with its own uid and served = false
     * before starting it.
     */
    private lateinit var rig: FeederRig
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = rig.stop()

    /**
     * Lays the RecyclerView out by hand first, since no real layout pass runs here; without it
     * childCount can stay 0. Each row becomes, for example, 12:00 3 portions Mon Wed on, with a
     * tab between the days.
     */
    private fun rows(list: FeederPlanListActivity): List<String> {
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 3000)
        return (0 until recycler.childCount).map { i ->
            val row = recycler.getChildAt(i)
            // The switch state is read from the drawable resource it was created from, where
            // ic_switch_on means on.
            val on = shadowOf((row.findViewById<ImageView>(R.id.img_switch)).drawable).createdFromResId == R.drawable.ic_switch_on
            listOf(R.id.text_time, R.id.text_packet, R.id.text_week).joinToString(" ") {
                row.findViewById<TextView>(it).text.toString().trim()
            } + if (on) " on" else " off"
        }
    }

    @Test
    fun addTwoPlansToggleOneAndDeleteTheOther() {
        rig = FeederRig().start()
        val controller = rig.open(FeederPlanListActivity::class.java)
        val list = controller.get()
        // The add button stays disabled until the screen is ready, so its enabling marks the end
        // of the first load.
        waitFor { list.findViewById<Button>(R.id.btn_add).isEnabled }
        assertEquals(emptyList<String>(), rows(list))

        // Each add is wrapped in pause and resume, as leaving for the editor screen would cause,
        // and the new row is awaited only after resume.
        controller.pause()
        addPlan(list, 12, 0, listOf(1, 3, 4, 5, 6), 3)
        controller.resume()
        waitFor { rows(list).size == 1 }
        controller.pause()
        addPlan(list, 7, 30, listOf(0, 1, 2, 3, 4), 2)
        controller.resume()
        waitFor { rows(list).size == 2 }
        // Rows come sorted by time of day, so the 07:30 plan added second is listed first. Tabs
        // are turned into spaces on both sides before comparing.
        assertEquals(listOf("07:30 2 portions Sat\tSun on", "12:00 3 portions Mon\tWed on").map { it.replace("\t", " ") },
            rows(list).map { it.replace("\t", " ") })

        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        // Child 1 is the 12:00 plan. Tapping its switch turns it off, which is checked on the
        // row's last word.
        recycler.getChildAt(1).findViewById<ImageView>(R.id.img_switch).performClick()
        waitFor { rows(list).getOrNull(1)?.endsWith("off") == true }

        // A long press on row 0, the 07:30 plan, opens a ConfirmDialog, and confirming deletes
        // that plan.
        recycler.getChildAt(0).findViewById<android.view.View>(R.id.cl_item).performLongClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        confirm.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        waitFor { rows(list).size == 1 }
        assertEquals("12:00 3 portions Mon Wed off", rows(list).single().replace("\t", " "))

        // The device holds the same: one plan, switched off, Monday and Wednesday (bits 0 and 2).
        val plans = rig.command("""{"Cmd":82}""").getAsJsonArray("Plans")
        assertEquals(1, plans.size())
        assertEquals(listOf(12, 0, 3, 0, 5), listOf("Hour", "Minute", "Packet", "On-Off", "Week").map { plans[0].asJsonObject[it].asInt })

        // A delete that the offline device never answers leaves the plan, and it is the one toggled next.
        rig.standIn.setOnline(rig.uid, false)
        // The manager must see the device go offline before the delete is sent.
        waitFor { !MqttManager.getInstance().isOnline(rig.uid) }
        // Drains what the offline notice posted to the main thread before the long press.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        recycler.getChildAt(0).findViewById<android.view.View>(R.id.cl_item).performLongClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<android.view.View>(R.id.tv_confirm).performClick()
        // The send goes out from a background thread; its time-out ends the loading dialog.
        waitFor { ProgressUtil.isShowLoading() }
        // Each poll advances the main looper by one second of simulated time, so the send's
        // time-out can fire and close the loading dialog.
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); !ProgressUtil.isShowLoading() }
        rig.standIn.setOnline(rig.uid, true)
        waitFor { MqttManager.getInstance().isOnline(rig.uid) }
        // Row 0 is still the 12:00 plan, now off. This tap turns it back on, and the device must
        // then report On-Off 1.
        recycler.getChildAt(0).findViewById<ImageView>(R.id.img_switch).performClick()
        waitFor { rows(list).singleOrNull()?.endsWith("on") == true }
        assertEquals(1, rig.command("""{"Cmd":82}""").getAsJsonArray("Plans").single().asJsonObject["On-Off"].asInt)
    }

    @Test
    fun plansAreListedByTimeOfDayWhateverOrderTheDeviceSends() {
        // served = false keeps DeviceStandIn from answering RAW-1, so the raw client below is the
        // only one that answers the plan request.
        rig = FeederRig(uid = "RAW-1", served = false)
        // A device that answers the plan request with its plans out of order.
        val raw = MqttClient(LocalBroker.url, "raw-${System.nanoTime()}", MemoryPersistence())
        raw.connect()
        // Any message on dev/RAW-1 triggers the reply, which is published from a new thread rather
        // than inside Paho's message callback.
        raw.subscribe("dev/RAW-1") { _, _ ->
            val plans = """[{"Hour":18,"Minute":5,"Packet":1,"On-Off":1,"Week":127},{"Hour":6,"Minute":45,"Packet":2,"On-Off":1,"Week":127},{"Hour":6,"Minute":40,"Packet":4,"On-Off":0,"Week":1}]"""
            Thread { raw.publish("app/RAW-1", """{"Cmd":82,"Status":0,"Count":3,"Plans":$plans}""".toByteArray(), 0, false) }.start()
        }
        rig.start()
        val list = rig.open(FeederPlanListActivity::class.java).get()
        waitFor { rows(list).size == 3 }
        // Only the time prefix of each row is compared: 06:40, then 06:45, then 18:05.
        assertEquals(listOf("06:40", "06:45", "18:05"), rows(list).map { it.substringBefore(" ") })
        raw.disconnect()
    }
}
