/*
 * Tests the shell of the main screen with a MainHost: switching bottom navigation tabs, the unread
 * badge on the message tab, and what the back key does. The badge is a QBadgeView child of the
 * message tab's navigation item. Its count follows the server's unread total, which the test
 * changes on the server and then makes the screen read again by pausing and resuming it.
 */
package com.tellaza.pet.main

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tellaza.pet.message.api.MessageService
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import q.rorbin.badgeview.QBadgeView

/** The main screen: its three tabs, the unread badge and the back key. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val host = MainHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() = host.stop()

    /**
     * Null when the navigation item is not a ViewGroup or has no badge child yet, so waits can
     * poll it before the first count arrives.
     */
    private fun MainActivity.badge(): QBadgeView? =
        findViewById<View>(R.id.navigation_message).let { it as? android.view.ViewGroup }
            ?.let { item -> (0 until item.childCount).map { item.getChildAt(it) }.filterIsInstance<QBadgeView>().firstOrNull() }

    @Test
    fun theTabsSwitchAndTheBadgeCountsTheServersUnreadMessages() {
        val me = host.account("ann@example.com")
        val pid = addPet(me.token, "Tom").pid
        // Adding two devices leaves two unread operation messages on the server.
        host.device(me, pid, "FD000001", 4)
        host.device(me, pid, "FD000002", 4)
        val screen = host.openMain(me)
        val main = screen.get()
        waitFor { main.badge()?.visibility == View.VISIBLE }
        assertEquals("2", main.badge()!!.text.toString())
        assertTrue(texts(main.window.decorView).contains("Tom"))

        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_message
        waitFor { texts(main.window.decorView).contains("Operation messages") }
        // texts() skips views that are not visible, so once the message tab shows, home tab
        // content such as the pet name drops out.
        assertFalse(texts(main.window.decorView).contains("Tom"))

        // Read elsewhere: the count follows the server when the tab shows again.
        RetrofitFactory.instance.create(MessageService::class.java).readAllMessage(me.token, 2).blockingFirst()
        // The count is fetched again on resume; GONE means no unread messages are left.
        screen.pause().resume()
        waitFor { main.badge()!!.visibility == View.GONE }
    }

    @Test
    fun backSendsTheAppHomeAndKeepsTheScreen() {
        val main = host.openMain(host.account("ben@example.com")).get()
        // onKeyDown returns false for back, a HOME intent is started, and the activity is not
        // finishing: back moves the app to the background instead of closing the screen.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        val started = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(main.isFinishing)
    }
}
