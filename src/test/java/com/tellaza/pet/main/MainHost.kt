package com.tellaza.pet.main

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.device.api.DeviceService
import com.tellaza.pet.pet.api.PetService
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.signUp
import com.tencent.mmkv.MMKV
import device.DeviceStandIn
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The replacement server, the broker and the device stand-in for one test of the main screen, with
 * accounts, pets and devices made on the server as their owners would make them.
 */
class MainHost {
    val backend = UserBackend()
    lateinit var devices: DeviceStandIn
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun start() {
        MqttManager.brokerUrl = LocalBroker.start()
        backend.server.brokerUrl = LocalBroker.url
        backend.start()
        devices = DeviceStandIn(LocalBroker.url)
    }

    /**
     * Stops in reverse order of start, with AppHost.reset last.
     */
    fun stop() {
        devices.stop()
        backend.stop()
        AppHost.reset()
    }

    /** A registered account, logged in on the server. */
    fun account(name: String): AuthBean = backend.server.signUp(name, "secret1")

    /** A device its owner binds to a pet; the stand-in serves it. */
    fun device(owner: AuthBean, pid: String, uid: String, type: Int) {
        // The bind goes through the app's own Retrofit service, so the server records it as done
        // by the owner's token.
        RetrofitFactory.instance.create(DeviceService::class.java)
            .bindDevice(owner.token, uid, pid, type, null, null, null, "8", null).blockingFirst()
        devices.serve(uid)
    }

    fun sharePet(owner: AuthBean, pid: String, to: String) {
        RetrofitFactory.instance.create(PetService::class.java).sharePet(owner.token, pid, to, null).blockingFirst()
    }

    /** The app as relaunched after the login of me: MQTT set up and Paho's service bound. */
    fun openMain(me: AuthBean): ActivityController<MainActivity> {
        AuthManager.saveAuthBean(me)
        // Marks this as not the first launch, matching the relaunch described above.
        MMKV.defaultMMKV().encode("first_launcher_app", false)
        // The MQTT service is bound and the manager inited before the activity is built, so the
        // screen starts with MQTT ready.
        LocalBroker.bindMqttService(app)
        MqttManager.getInstance().init(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }
}

/** The texts a person sees under a view, in layout order: an empty field shows its hint. */
fun texts(view: View): List<String> = when {
    // A hidden view hides everything under it, so a tab that is switched away adds nothing.
    view.visibility != View.VISIBLE -> emptyList()
    // A TextView gives one entry: its text, else its hint. The entry is dropped when both are
    // blank.
    view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" }).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
