package com.tellaza.pet

import android.view.WindowManagerGlobal
import app.event.LiveEventBus
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import org.koin.core.context.stopKoin

/**
 * The host's part between tests: on a device one process holds one Application, but Robolectric
 * makes a new App for every test in the same JVM. Koin and ARouter keep the previous one in static
 * state, so they are let go here and the next App starts them again. Lifecycle's shared
 * AndroidViewModelFactory is let go too: it would hand the first test's App to every later
 * AndroidViewModel.
 */
object AppHost {
    fun reset() {
        stopKoin()
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // LocalBroadcastManager is static too: the last test's MQTT clients stay registered there, and a late
        // broadcast of their service would reach them in the next test.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // So is the app's event bus: the last test's screens would still observe it.
        (LiveEventBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveEventBus) as MutableMap<*, *>).clear()
        // The last test's windows go, as a device closes a finished screen's: a late reply that reaches one of
        // its views would otherwise lay that window out while the next test is still being set up.
        WindowManagerGlobal.getInstance().let { windows -> windows.windowViews.toList().forEach { windows.removeView(it, true) } }
    }
}
