/*
 * Tests MqttManager and DeviceSubscriber against a local MQTT broker. DeviceStandIn answers as a
 * device where a test asks it to, and plain Paho clients act as listener or device otherwise.
 * Requests are MqttRequestBean JSON sent to dev/<uid>, and each names app/<uid> as the topic its
 * reply comes back on. setUp saves the auth bean, starts the broker and then connects the app, in
 * that order; tearDown destroys the shared manager before stopping DeviceStandIn and resetting
 * AppHost. Result keeps what a callback received, and tests poll or idle the main looper until it
 * is set.
 */
package com.tellaza.common.network.mqtt

import com.tellaza.pet.AppHost
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.module.common.exception.DeviceOfflineException
import app.module.common.exception.MqttDisconnectedException
import app.module.common.exception.ResponseTimeoutException
import com.google.gson.Gson
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.network.mqtt.model.MqttRequestBean
import com.tellaza.pet.App
import device.DeviceStandIn
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class MqttManagerTest {
    /**
     * MqttManager is a process-wide singleton, so every test uses the same instance and tearDown
     * must destroy it.
     */
    private val manager = MqttManager.getInstance()
    private lateinit var device: DeviceStandIn

    /**
     * Keeps only the most recent onSuccess payload and onError throwable. Each test checks
     * whichever one it expects to become non-null.
     */
    private class Result : IMqttCallback() {
        var success: String? = null
        var error: Throwable? = null
        override fun onSuccess(msg: String) { success = msg }
        override fun onError(throwable: Throwable) { error = throwable }
    }

    /**
     * With cmd 85 and uid D1, the body carries cmd 85 and the reply topic app/D1.
     */
    private fun request(cmd: Int, uid: String) = Gson().toJson(MqttRequestBean(cmd, "app/$uid"))

    @Before
    fun setUp() {
        // Stored before the broker starts and the app connects, which is the order every test here
        // relies on.
        AuthManager.saveAuthBean(AuthBean().apply { token = "t-1"; userId = "42" })
        device = DeviceStandIn(LocalBroker.start())
        LocalBroker.connectApp(ApplicationProvider.getApplicationContext<App>())
    }

    @After
    fun tearDown() {
        manager.destroy()
        device.stop()
        AppHost.reset()
    }

    @Test
    fun publishesToTheDeviceTopicOnceSubscribed() {
        val seen = CopyOnWriteArrayList<String>()
        // A separate client that subscribes to dev/D1 before the publish, so it is listening when
        // the message is sent.
        val listener = MqttClient(LocalBroker.url, "listener", MemoryPersistence())
        listener.connect()
        listener.subscribe("dev/D1") { _, message -> seen.add(String(message.payload)) }
        manager.subscribeDevice("D1", true)
        // A null callback means nothing waits for a reply. The test only checks that the body
        // reached the device topic.
        manager.publishToDevice(85, "D1", request(85, "D1"), null)
        waitFor { seen.isNotEmpty() }
        assertEquals(85, Gson().fromJson(seen[0], MqttRequestBean::class.java).cmd)
        listener.disconnect()
    }

    @Test
    fun aCommandGetsTheDevicesReply() {
        // serve makes DeviceStandIn answer D2's requests. Its reply comes back on app/D2 and must
        // carry the same cmd, 82.
        device.serve("D2")
        manager.subscribeDevice("D2", true)
        val result = Result()
        manager.publishToDevice(82, "D2", request(82, "D2"), result)
        waitFor { result.success != null }
        assertEquals(82, Gson().fromJson(result.success, MqttRequestBean::class.java).cmd)
    }

    @Test
    fun anOfflineDeviceFailsPendingCommands() {
        device.serve("D3")
        manager.subscribeDevice("D3", true)
        val settings = Result()
        // Waiting for this reply first ensures the manager has heard from D3 before the device is
        // taken offline.
        manager.publishToDevice(81, "D3", request(81, "D3"), settings)
        waitFor { settings.success != null }
        val result = Result()
        // A callback for cmd 999 is registered without any publish, so only the offline notice can
        // end it.
        manager.addDeviceCallback("D3", 999, result)
        device.setOnline("D3", false)
        waitFor { result.error != null }
        assertTrue(result.error is DeviceOfflineException)
    }

    @Test
    fun noReplyInTimeIsATimeoutAlsoWhenAnotherCommandWasAnswered() {
        manager.subscribeDevice("D4", true)
        val result = Result()
        manager.publishToDevice(82, "D4", request(82, "D4"), result)
        // Meanwhile command 81 is answered, and its callback removed as the app's repository does.
        val answered = Result()
        manager.publishToDevice(81, "D4", request(81, "D4"), answered)
        // D4 is not served by DeviceStandIn. This client answers only cmd 81, so 82 never gets a
        // reply.
        val device = MqttClient(LocalBroker.url, "device-D4", MemoryPersistence())
        device.connect()
        device.publish("app/D4", request(81, "D4").toByteArray(), 0, false)
        waitFor { answered.success != null }
        manager.removePublicCallback("D4", 81)
        device.disconnect()
        // Eleven seconds of main-looper time pass with 82 still unanswered. That must end its
        // callback with a ResponseTimeoutException, even though 81's reply arrived and its
        // callback was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(result.error is ResponseTimeoutException)
    }

    @Test
    fun aFailedPublishFailsItsOwnCommand() {
        // Works on a DeviceSubscriber directly, without the manager, and registers the callback
        // under the command as the string 82.
        val subscriber = DeviceSubscriber("app/D6", true)
        val result = Result()
        subscriber.addPublicCallback("82", result)
        subscriber.publish(82, "dev/D6", request(82, "D6"))
        // Paho reports the failed send with the token of its message.
        val token = object : MqttDeliveryToken("test") { init { message = MqttMessage(request(82, "D6").toByteArray()) } }
        val failure = MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED.toInt())
        // The only link from the failure to the callback is the request body inside the token's
        // message, from which the command has to be read.
        subscriber.publishFailure(token, failure)
        // The error is delivered through the main looper, so the looper is drained before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(failure, result.error)
    }

    @Test
    fun publishingWhileDisconnectedFails() {
        manager.subscribeDevice("D5", true)
        // init runs again after the subscription. The assertion follows the publish with no wait,
        // so the MqttDisconnectedException must reach the callback at once.
        manager.init(ApplicationProvider.getApplicationContext<App>())
        val result = Result()
        manager.publishToDevice(82, "D5", request(82, "D5"), result)
        assertTrue(result.error is MqttDisconnectedException)
    }
}
