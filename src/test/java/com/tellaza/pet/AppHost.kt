package com.tellaza.pet

import com.alibaba.android.arouter.launcher.ARouter
import org.koin.core.context.stopKoin

/**
 * The host's part between tests: on a device one process holds one Application, but Robolectric
 * makes a new App for every test in the same JVM. Koin and ARouter keep the previous one in static
 * state, so they are let go here and the next App starts them again.
 */
object AppHost {
    fun reset() {
        stopKoin()
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }
}
