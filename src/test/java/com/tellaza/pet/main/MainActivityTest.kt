package com.tellaza.pet.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.UserTestSupport.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val backend = UserBackend()

    @Before
    fun setUp() {
        backend.start()
        MqttManager.brokerUrl = LocalBroker.start()
    }

    private fun connectMqtt() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        MqttManager.getInstance().init(app)
        LocalBroker.bindMqttService(app)
    }

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun smoke() {
        backend.signedIn("ann@example.com")
        connectMqtt()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(1000)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        println("SCREEN " + texts(main.window.decorView))
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_message
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        println("SCREEN " + texts(main.window.decorView))
    }
}
