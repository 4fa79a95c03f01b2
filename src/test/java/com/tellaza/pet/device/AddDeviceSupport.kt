package com.tellaza.pet.device

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.pet.api.PetService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the adding-a-device tests share: the Wi-Fi on loopback, pets on the server, and following the screens. */
internal object AddDevice {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The host's Wi-Fi: this machine is the phone, the router (gateway) and the whole network. */
    fun wifiOnLoopback() {
        val loopback = 0x0100007f
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { ipAddress = loopback; gateway = loopback; netmask = -1 })
    }

    /** Adds a pet on the server, as the pet screens do, and gives it as the server lists it. */
    fun pet(token: String, name: String, homeId: String): PetInfoBean {
        RetrofitFactory.instance.create(PetService::class.java)
            .bindPet(token, homeId, 1, name, 1, "2020-01-01", "4", "Persian", "Ocean Catch", "white", "").blockingFirst()
        return RetrofitFactory.instance.create(SystemService::class.java).getUserPetList(token).blockingFirst()
            .data.single { it.name == name }
    }

    /** The uid -> pet id of the account's devices, as the server lists them. */
    fun devices(token: String): Map<String, String?> =
        RetrofitFactory.instance.create(SystemService::class.java).getDeviceList(token).blockingFirst()
            .mainDeviceList.orEmpty().associate { it.uid to it.petId }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 20 s). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Opens the screen the app started last, as Android would; null when it started none. */
    @Suppress("UNCHECKED_CAST")
    fun next(): Activity? {
        val intent = shadowOf(app).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The screen the app started last, which must be of this type. */
    fun <T : Activity> next(type: Class<T>): T {
        val screen = next()
        assertTrue("expected ${type.simpleName}, got $screen", type.isInstance(screen))
        return type.cast(screen)!!
    }

    /** Taps row i of a list, laid out as on a phone screen. */
    fun RecyclerView.tapRow(i: Int) {
        measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 1080, 10_000)
        getChildAt(i).performClick()
    }
}

/**
 * The main screen (/main/Main) is not in this build: this routes its path to a plain stand-in
 * activity, so that going there can be seen. It lasts until AppHost.reset().
 */
object MainRoute {
    class MainStandIn : Activity()

    class Group : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            atlas["/main/Main"] = RouteMeta.build(RouteType.ACTIVITY, MainStandIn::class.java, "/main/main", "main", null, -1, Int.MIN_VALUE)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun install() {
        val index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex")
            .apply { isAccessible = true }.get(null) as MutableMap<String, Class<*>>
        index["main"] = Group::class.java
    }
}
