package com.tellaza.pet

import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of the test run): Robolectric, the app's host here, boots
 * App from the manifest, and this prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<App>()
        println("Started ${app.javaClass.name} for ${app.packageName}; no launcher activity is in the build yet")
    }
}
