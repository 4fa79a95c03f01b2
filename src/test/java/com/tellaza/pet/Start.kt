package com.tellaza.pet

import androidx.test.core.app.ApplicationProvider
import backend.ApiServer
import com.tellaza.common.network.http.RetrofitFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of the test run): the REST server replacement starts on
 * loopback, then Robolectric, the app's host here, boots App from the manifest with the server's
 * address as its base URL setting, and this prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = ApiServer()
        server.start(Integer.getInteger("api.port", 0))
        RetrofitFactory.baseUrl = server.baseUrl()
        val app = ApplicationProvider.getApplicationContext<App>()
        println("Server at ${server.baseUrl()}")
        println("Started ${app.javaClass.name} for ${app.packageName}; no launcher activity is in the build yet")
        server.stop()
    }
}
