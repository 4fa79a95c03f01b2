package com.tellaza.pet.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.device.ui.feeder.plan.FeederPlanActivity
import com.tellaza.pet.message.api.MessageService
import com.tellaza.pet.message.ui.alarm.AlarmMessageActivity
import com.tellaza.pet.message.ui.system.SystemMessageActivity
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import q.rorbin.badgeview.QBadgeView
import com.tellaza.pet.message.R as MessageR

/** The message tab and its lists, against messages that arise on the server from what users and their devices do. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val host = MainHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() = host.stop()

    private fun messages() = RetrofitFactory.instance.create(MessageService::class.java)

    /**
     * Reads only the children laid out at the moment; section headers come out as rows with a
     * single text, such as New or Earlier.
     */
    private fun rows(list: RecyclerView): List<String> =
        (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" | ") }

    private fun confirmDialog() {
        // Uses the message module's tv_confirm id, so the latest dialog must be one that holds it.
        ShadowDialog.getLatestDialog().findViewById<View>(MessageR.id.tv_confirm).performClick()
    }

    @Test
    fun acceptingASharedDeviceShowsThePetAndItsDeviceOnTheHomeTab() {
        val owner = host.account("owner@example.com")
        val pid = addPet(owner.token, "Luna").pid
        host.device(owner, pid, "FD000010", 4)
        val me = host.account("ann@example.com")
        // The share leaves a system message for the receiving account on the server, and the
        // screen opens only afterwards, so the first load already has it.
        host.sharePet(owner, pid, "ann@example.com")

        val main = host.openMain(me).get()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_message
        waitFor { texts(main.window.decorView).contains("System messages") }
        main.findViewById<View>(MessageR.id.rl_system_notify).performClick()
        val list = openStarted(SystemMessageActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(MessageR.id.recycler)
        // Two rows: the New header and the share message.
        waitFor { recycler.childCount == 2 }
        assertEquals("New", rows(recycler)[0])
        assertTrue(rows(recycler)[1].contains("Device shared with you"))

        recycler.getChildAt(1).findViewById<View>(MessageR.id.cl_item).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog names the receiving account, the one the share was sent to.
        assertEquals("ann@example.com", dialog.findViewById<TextView>(MessageR.id.text_username).text.toString())
        confirmDialog()
        // The share is taken and its message goes from the list.
        waitFor { recycler.childCount == 0 }
        // Checked on the server too: the account has no system message left.
        assertTrue(messages().getSystemMessageList(me.token).blockingFirst().data.isEmpty())

        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        // The home tab then shows the shared pet and its device without the test refreshing it.
        waitFor { texts(main.window.decorView).containsAll(listOf("Luna", "Smart Feeder")) }
    }

    @Test
    fun readAllAndDeleteWithConfirmation() {
        val me = host.account("ben@example.com")
        val pid = addPet(me.token, "Max").pid
        host.device(me, pid, "FD000020", 4)
        host.device(me, pid, "FD000021", 4)
        // The food sticks in both feeders: the server hears it from them on the broker.
        host.devices.fault("FD000020", 102)
        host.devices.fault("FD000021", 102)
        val service = messages()
        // The faults reach the server asynchronously through the broker, so the test polls the
        // server until both alarms exist.
        waitFor { service.getAlarmMessageList(me.token).blockingFirst().data.size == 2 }
        // Only the last alarm is marked read, which leaves one unread for the badge and for the
        // New section.
        service.readMessage(me.token, service.getAlarmMessageList(me.token).blockingFirst().data.last().id).blockingFirst()

        val main = host.openMain(me).get()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_message
        waitFor { texts(main.window.decorView).contains("Alarm messages") }
        // The alarm badge is the QBadgeView that shares a parent with iv_alarm.
        val badge = (main.findViewById<View>(MessageR.id.iv_alarm).parent as ViewGroup).viewsOf(QBadgeView::class.java).single()
        waitFor { badge.text.toString() == "1" }
        main.findViewById<View>(MessageR.id.rl_alarm_notify).performClick()
        val list = openStarted(AlarmMessageActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(MessageR.id.recycler)
        // One unread message under "New", the read one under "Earlier".
        waitFor { recycler.childCount == 4 }
        assertEquals("New", rows(recycler)[0])
        assertTrue(rows(recycler)[1].contains("Food is stuck"))
        assertEquals("Earlier", rows(recycler)[2])

        list.findViewById<View>(MessageR.id.btn_delete_all).performClick()
        confirmDialog()
        // Confirming this button clears the server's unread alarm count without removing rows, and
        // the red dot on the first message then hides.
        waitFor { service.getUnreadMessageCount(me.token).blockingFirst().data.alarmMsgCount == 0 }
        waitFor { recycler.getChildAt(1).findViewById<View>(MessageR.id.view_red_dot).visibility != View.VISIBLE }
        // A tap opens the feeder's page, as the alarm's open type says.
        shadowOf(host.app).clearNextStartedActivities()
        // Row 1 is the alarm that was unread before.
        recycler.getChildAt(1).findViewById<View>(MessageR.id.cl_item).performClick()
        waitFor { shadowOf(host.app).peekNextStartedActivity() != null }
        assertEquals(FeederPlanActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component?.className)

        // Row 3 is the alarm that was read first. A long press asks for confirmation before
        // deleting it, and the server then holds one alarm.
        recycler.getChildAt(3).findViewById<View>(MessageR.id.cl_item).performLongClick()
        confirmDialog()
        waitFor { service.getAlarmMessageList(me.token).blockingFirst().data.size == 1 }
        // Both are read now: one row is left under "Earlier".
        waitFor { recycler.childCount == 2 }
    }
}
