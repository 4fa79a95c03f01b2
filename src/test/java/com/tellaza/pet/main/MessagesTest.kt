package com.tellaza.pet.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.message.api.MessageService
import com.tellaza.pet.message.ui.opt.OperationMessageActivity
import com.tellaza.pet.message.ui.system.SystemMessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.tellaza.pet.message.R as MessageR

/** The message tab and its lists, against messages that arise on the server from what users do. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val host = MainHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() = host.stop()

    private fun messages(token: String) = RetrofitFactory.instance.create(MessageService::class.java)

    private fun rows(list: RecyclerView): List<String> =
        (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" | ") }

    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(MessageR.id.tv_confirm).performClick()
    }

    @Test
    fun acceptingASharedDeviceShowsThePetAndItsDeviceOnTheHomeTab() {
        val owner = host.account("owner@example.com")
        val pid = host.pet(owner, "Luna")
        host.device(owner, pid, "FD000010", 4)
        val me = host.account("ann@example.com")
        host.sharePet(owner, pid, "ann@example.com")

        val main = host.openMain(me).get()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_message
        waitUntil { texts(main.window.decorView).contains("System messages") }
        main.findViewById<View>(MessageR.id.rl_system_notify).performClick()
        val list = host.follow(SystemMessageActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(MessageR.id.recycler)
        waitUntil { recycler.childCount == 2 }
        assertEquals("New", rows(recycler)[0])
        assertTrue(rows(recycler)[1].contains("Device shared with you"))

        recycler.getChildAt(1).findViewById<View>(MessageR.id.cl_item).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("ann@example.com", dialog.findViewById<TextView>(MessageR.id.text_username).text.toString())
        confirmDialog()
        // The share is taken and its message goes from the list.
        waitUntil { recycler.childCount == 0 }
        assertTrue(messages(me.token).getSystemMessageList(me.token).blockingFirst().data.isEmpty())

        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        waitUntil { texts(main.window.decorView).containsAll(listOf("Luna", "Smart Feeder")) }
    }

    @Test
    fun readAllAndDeleteWithConfirmation() {
        val me = host.account("ben@example.com")
        val pid = host.pet(me, "Max")
        host.device(me, pid, "FD000020", 4)
        host.device(me, pid, "FD000021", 4)
        val service = messages(me.token)
        service.readMessage(me.token, service.getOptMessageList(me.token).blockingFirst().data.last().id).blockingFirst()

        val main = host.openMain(me).get()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_message
        waitUntil { texts(main.window.decorView).contains("Operation messages") }
        main.findViewById<View>(MessageR.id.rl_opt_notify).performClick()
        val list = host.follow(OperationMessageActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(MessageR.id.recycler)
        // One unread message under "New", the read one under "History".
        waitUntil { recycler.childCount == 4 }
        assertEquals("New", rows(recycler)[0])
        assertEquals("Earlier", rows(recycler)[2])

        list.findViewById<View>(MessageR.id.btn_delete_all).performClick()
        confirmDialog()
        waitUntil { service.getUnreadMessageCount(me.token).blockingFirst().data.totalMsgCount == 0 }
        waitUntil { recycler.getChildAt(1).findViewById<View>(MessageR.id.view_red_dot).visibility != View.VISIBLE }

        recycler.getChildAt(3).findViewById<View>(MessageR.id.cl_item).performLongClick()
        confirmDialog()
        waitUntil { service.getOptMessageList(me.token).blockingFirst().data.size == 1 }
        // Both are read now: one row is left under "Earlier".
        waitUntil { recycler.childCount == 2 }
    }
}
