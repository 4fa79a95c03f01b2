package com.tellaza.pet

import android.view.WindowManagerGlobal
import app.event.LiveEventBus
import app.tuya.UserCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.platform.app.InstrumentationRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.tellaza.base.utils.ZGToastUtils
import com.tellaza.common.AuthManager
import com.tellaza.common.network.mqtt.MqttManager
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
        // The last test's screens are destroyed, as a device destroys a closed app's: they stop observing the
        // app's shared LiveData, and their view models drop the requests still in flight, whose replies would
        // otherwise reach them in the next test.
        ActivityUtils.getActivityList().forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        // A new App's startKoin fails while a Koin context is still started.
        stopKoin()
        // With hasInit false, the next App's ARouter.init runs again instead of keeping the last
        // App's.
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        // Warehouse holds the routes, providers and interceptors loaded for the last App.
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
        // A null sInstance makes the next factory be built for the new App.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // LocalBroadcastManager is static too: the last test's MQTT clients stay registered there, and a late
        // broadcast of their service would reach them in the next test.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // So is the app's event bus: the last test's screens would still observe it.
        (LiveEventBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveEventBus) as MutableMap<*, *>).clear()
        // The app's LiveData that live in objects start empty again. A postValue still queued when the last test
        // ended went with the looper's queue, and would leave its LiveData never dispatching again.
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        for (data in listOf(AuthManager.liveData, UserCache.getLoginLiveData())) {
            for (field in listOf("mData", "mPendingData")) LiveData::class.java.getDeclaredField(field).apply { isAccessible = true }.set(data, notSet)
            // -1 is LiveData's start version. An observer added in the next test is not handed an
            // old value.
            LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }.setInt(data, -1)
        }
        // And MQTT's manager: its client is bound to the last test's MqttService, which no longer knows it.
        MqttManager::class.java.getDeclaredField("mMqttManager").apply { isAccessible = true }.set(null, null)
        // And the app's toast, which leaves out a text that it showed less than 3 s before, perhaps in the last test.
        ZGToastUtils::class.java.getDeclaredField("lastTimestamp").apply { isAccessible = true }.setLong(null, 0L)
        // The last test's windows go, as a device closes a finished screen's: a late reply that reaches one of
        // its views would otherwise lay that window out while the next test is still being set up.
        WindowManagerGlobal.getInstance().let { windows -> windows.windowViews.toList().forEach { windows.removeView(it, true) } }
    }
}
