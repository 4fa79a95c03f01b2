/*
 * Drives the message module's push setup inside a started main host and checks both push handlers
 * end to end. The main screen is opened for an account, and then the module's early init runs,
 * which must leave a push token stored in MMKV. One message is then fed to the agent's message
 * handler and then to its click handler. Each handler is expected to start PushService with the
 * message's custom JSON as an extra. A boolean extra tells the two cases apart: false when the
 * message is received, true when it is tapped.
 */
package com.tellaza.pet.main

import android.app.NotificationManager
import com.tellaza.base.BaseApplication
import com.tellaza.pet.message.MessageModuleInit
import com.tellaza.pet.message.service.PushService
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push: the handlers the message module registers show a pushed message and hand its payload to PushService. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * One host per test instance; setUp starts it and tearDown stops it, so openMain and app are
     * used only between the two.
     */
    private val host = MainHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() = host.stop()

    @Test
    fun aPushIsShownOnItsChannelAndItsPayloadGoesToPushServiceAsReceivedThenAsTapped() {
        host.openMain(host.account("ann@example.com"))
        // A launch after the first: the message module registers for push.
        MessageModuleInit().onInitAhead(host.app as BaseApplication)
        assertNotNull(MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN"))
        val agent = PushAgent.getInstance(host.app)
        // Drops services started during init, so nextStartedService below returns only what the
        // two handlers start.
        shadowOf(host.app).clearStartedServices()
        val push = UMessage().apply { title = "Tom's bowl"; text = "Food is running low"; custom = """{"uid":"FD000051"}""" }

        agent.messageHandler.handleMessage(host.app, push)
        val shown = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("PUSH_MESSAGE", shown.channelId)
        assertEquals("Food is running low", shadowOf(shown).contentText)
        val received = shadowOf(host.app).nextStartedService
        assertEquals(PushService::class.java.name, received.component?.className)
        assertEquals(push.custom, received.getStringExtra("INTENT_EXTRA_DATA"))
        // The default of true makes this check strict: it passes only when the extra is present
        // and set to false.
        assertFalse(received.getBooleanExtra("NOTIFICATION_CLICK_HANDLER", true))

        agent.notificationClickHandler.launchApp(host.app, push)
        val tapped = shadowOf(host.app).nextStartedService
        assertEquals(push.custom, tapped.getStringExtra("INTENT_EXTRA_DATA"))
        // The default here is false, so the check passes only when the tap handler sets the extra
        // to true.
        assertTrue(tapped.getBooleanExtra("NOTIFICATION_CLICK_HANDLER", false))
    }
}
