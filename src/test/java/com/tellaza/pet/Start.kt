package com.tellaza.pet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.ApiServer
import com.blankj.utilcode.util.EncryptUtils
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.device.AddDevice
import com.tellaza.pet.main.texts
import com.tellaza.pet.user.api.UserService
import com.tellaza.pet.user.waitFor
import device.DeviceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.tellaza.pet.user.R as UserR

/**
 * The README's start command (not part of the test run): the REST server replacement, an MQTT
 * broker and the device stand-in start on loopback, then Robolectric, the app's host here, boots App
 * from the manifest with their addresses as its settings, and this prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val server = ApiServer()

    @Test
    fun start() {
        // The app and the REST server are given the same loopback broker.
        MqttManager.brokerUrl = LocalBroker.start()
        server.brokerUrl = LocalBroker.url
        // The api.port property fixes the port; without it, 0 takes any free port.
        server.start(Integer.getInteger("api.port", 0))
        RetrofitFactory.baseUrl = server.baseUrl()
        val devices = DeviceStandIn(LocalBroker.url)
        // devices is a comma-separated uid list. Empty entries are dropped, so "" serves none.
        System.getProperty("devices", "").split(",").filter { it.isNotEmpty() }.forEach { devices.serve(it) }
        val app = ApplicationProvider.getApplicationContext<App>()
        LocalBroker.bindMqttService(app)
        // The pairing screens need a Wi-Fi network, and here that network is loopback.
        AddDevice.wifiOnLoopback()
        println("Server at ${server.baseUrl()}, MQTT broker at ${LocalBroker.url}")
        println("Started ${app.javaClass.name} for ${app.packageName}")

        // The launcher activity comes from the manifest, as a device's home screen would find it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Idle, wait a second for background replies to post, then idle again to run what they
        // posted.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen ${launcher.simpleName}: " + texts(activity.window.decorView))
        // Only a dialog that is still showing is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog: " + texts(it.window!!.decorView))
        }
        val account = System.getProperty("account", "")
        val password = System.getProperty("password", "")
        // Both properties must be given, or the run stops after printing the first screen.
        if (account.isNotEmpty() && password.isNotEmpty()) {
            register(account, password)
            // The person agrees to the first launch's terms, fills in the form and logs in.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(UserR.id.tv_confirm)?.performClick()
            activity.findViewById<TextView>(UserR.id.edit_account_input).text = account
            activity.findViewById<TextView>(UserR.id.edit_password).text = password
            activity.findViewById<View>(UserR.id.rl_container).performClick()
            // A login the server refuses stays on the login screen.
            runCatching { waitFor { shadowOf(app).peekNextStartedActivity() != null } }
            val next = shadowOf(app).nextStartedActivity
            if (next == null) {
                println("Screen ${launcher.simpleName}: " + texts(activity.window.decorView))
            } else {
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(next.component!!.className) as Class<Activity>
                val shown = Robolectric.buildActivity(screen, next).setup().get()
                // Three rounds of idle and one second, so the next screen's requests can answer
                // and be shown.
                repeat(3) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(1000)
                }
                shadowOf(Looper.getMainLooper()).idle()
                println("Screen ${screen.simpleName}: " + texts(shown.window.decorView))
            }
        }
        devices.stop()
        server.stop()
    }

    /** Registers the account on the server, as its owner would, when the server does not know it. */
    private fun register(account: String, password: String) {
        val users = RetrofitFactory.instance.create(UserService::class.java)
        // checkRegister fails for an account the server already knows. Then nothing is registered.
        if (runCatching { users.checkRegister(account).blockingFirst() }.isFailure) return
        val hash = EncryptUtils.encryptMD5ToString(password)
        // The verify code must be issued before server.verifyCode can read it.
        users.getVerifyCode(null, account).blockingFirst()
        users.register(account, hash, "86", server.verifyCode(account)).blockingFirst()
    }
}
