package com.tellaza.pet

import androidx.test.core.app.ApplicationProvider
import backend.ApiServer
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import device.DeviceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of the test run): the REST server replacement, an MQTT
 * broker and the device stand-in start on loopback, then Robolectric, the app's host here, boots App
 * from the manifest with their addresses as its settings, and this prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = ApiServer()
        server.start(Integer.getInteger("api.port", 0))
        RetrofitFactory.baseUrl = server.baseUrl()
        MqttManager.brokerUrl = LocalBroker.start()
        val devices = DeviceStandIn(LocalBroker.url)
        System.getProperty("devices", "").split(",").filter { it.isNotEmpty() }.forEach { devices.serve(it) }
        val app = ApplicationProvider.getApplicationContext<App>()
        LocalBroker.bindMqttService(app)
        println("Server at ${server.baseUrl()}, MQTT broker at ${LocalBroker.url}")
        println("Started ${app.javaClass.name} for ${app.packageName}; no launcher activity is in the build yet")
        devices.stop()
        server.stop()
    }
}
