package com.tellaza.common.network.mqtt

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.tellaza.pet.user.waitFor
import io.moquette.broker.Server
import org.eclipse.paho.android.service.MqttService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.util.Properties

/**
 * The host's part of MQTT for the tests and the start example: a Moquette broker on loopback, and
 * Paho's MqttService bound for the app as Android would bind it, on a device with an ANDROID_ID.
 */
object LocalBroker {
    /**
     * One broker per JVM. start() reuses it across tests, and url then stays the same.
     */
    private var server: Server? = null
    var url = ""
        private set

    fun start(): String {
        if (server == null) {
            // The socket only finds a free port and is closed again, so Moquette can bind that
            // port itself.
            val port = ServerSocket(0).use { it.localPort }
            server = Server().apply {
                startServer(Properties().apply {
                    setProperty("host", "127.0.0.1")
                    setProperty("port", port.toString())
                    // Only plain TCP is opened, and nothing is written to disk between tests.
                    setProperty("websocket_port", "disabled")
                    setProperty("allow_anonymous", "true")
                    setProperty("persistence_enabled", "false")
                })
            }
            url = "tcp://127.0.0.1:$port"
        }
        return url
    }

    fun bindMqttService(app: Application) {
        // A device has an ANDROID_ID, which the app uses as its MQTT client id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-${System.nanoTime()}")
        val service = Robolectric.setupService(MqttService::class.java)
        // Robolectric does not bind real services. This makes the app's bindService get the binder
        // of the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MqttService::class.java), service.onBind(Intent(app, MqttService::class.java))
        )
    }

    /** The app's MQTT as a login leaves it, on this broker: the client made and connected, then the devices' topics subscribed. */
    fun connectApp(app: Application, vararg uids: String) {
        // The broker URL must be set before init and createConnect, which connect to it.
        MqttManager.brokerUrl = start()
        bindMqttService(app)
        MqttManager.getInstance().init(app)
        MqttManager.getInstance().createConnect()
        // Subscribing needs a live connection, so the topics are subscribed only once the client
        // reports connected.
        waitFor { MqttManager.getInstance().mqttAndroidClient.isConnected }
        for (uid in uids) MqttManager.getInstance().subscribeDevice(uid, true)
    }
}
