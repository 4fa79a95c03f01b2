package com.tellaza.pet.device

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.LocalBroker
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.device.api.DeviceService
import com.tellaza.pet.pet.api.PetService
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.signUp
import com.tellaza.pet.user.waitFor
import device.DeviceStandIn

/**
 * One signed-in account with a pet and a bound food dispenser (devType 1005), the replacement
 * server, the local broker and the device stand-in answering for the dispenser, as the home tab
 * leaves them: the device listed and its topic subscribed.
 */
class DispenserHost(private val devType: Int = 1005) {
    val backend = UserBackend()
    lateinit var standIn: DeviceStandIn
    lateinit var token: String
    lateinit var device: DeviceInfoBean
    lateinit var pet: PetInfoBean
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val mqtt get() = MqttManager.getInstance()

    fun start(): DispenserHost {
        backend.start()
        token = backend.server.signUp("ann@example.com", "secret1").also { AuthManager.saveAuthBean(it) }.token!!
        val pets = RetrofitFactory.instance.create(PetService::class.java)
        val petId = pets.bindPet(token, null, 1, "Tom", 0, "2020-01-01", "4", "1", "", "", "").blockingFirst().data
        val devices = RetrofitFactory.instance.create(DeviceService::class.java)
        devices.bindDevice(token, "HF-1", petId, devType, "Tosser", null, null, "0", "ty-hf-1").blockingFirst()
        device = listedDevice()
        pet = devices.getPetInfo(token, petId).blockingFirst().data

        MqttManager.brokerUrl = LocalBroker.start()
        LocalBroker.bindMqttService(app)
        standIn = DeviceStandIn(LocalBroker.url)
        standIn.serve(device.uid)
        mqtt.init(app)
        mqtt.createConnect()
        waitFor { mqtt.mqttAndroidClient.isConnected }
        mqtt.subscribeDevice(device.uid, true)
        return this
    }

    /** The device as the server lists it now. */
    fun listedDevice(): DeviceInfoBean =
        RetrofitFactory.instance.create(DeviceService::class.java).getDeviceList(token).blockingFirst()
            .mainDeviceList!!.single()

    fun stop() {
        try {
            mqtt.destroy()
            if (::standIn.isInitialized) standIn.stop()
            backend.stop()
        } finally {
            AppHost.reset()
        }
    }
}

/**
 * The screens other issues bring in, reached from these screens by route: a path not in the build yet
 * goes to a plain stand-in activity, so the started Intent can be read. They last until AppHost.reset().
 */
object OtherScreens {
    class Main : Activity()
    class Web : Activity()
    class PetMembers : Activity()
    class Video : Activity()
    class Wifi : Activity()
    class DeviceReset : Activity()

    private val paths = mapOf(
        "/main/Main" to Main::class.java, "/web/Web" to Web::class.java,
        "/pet/PetMemberList" to PetMembers::class.java, "/device/VideoTuya" to Video::class.java,
        "/device/Wifi" to Wifi::class.java, "/device/DeviceReset" to DeviceReset::class.java,
    )

    /** The class a route path opens, or null while no screen has that path. */
    private fun destination(path: String): String? = try {
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination?.name
    } catch (e: NoRouteFoundException) {
        null
    }

    @Suppress("UNCHECKED_CAST")
    fun install() {
        val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        for ((path, screen) in paths) {
            if (destination(path) != null) continue
            routes[path] = RouteMeta.build(RouteType.ACTIVITY, screen, path, path.split("/")[1], null, -1, Int.MIN_VALUE)
        }
    }

    /** The route path whose screen (or stand-in) an Intent starts, or null. */
    fun path(intent: Intent?): String? = paths.keys.firstOrNull { destination(it) == intent?.component?.className }
}
