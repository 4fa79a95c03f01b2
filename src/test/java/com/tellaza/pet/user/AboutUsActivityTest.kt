package com.tellaza.pet.user

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.AuthManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.about.AboutUsActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About us (/user/AboutUs): the privacy policy and user agreement links. */
@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    private val backend = UserBackend()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    @Test
    fun linksOpenTheServersPages() {
        val token = backend.server.signUp("ann@example.com", "secret1").also(AuthManager::saveAuthBean).token
        // What the login screen keeps once signed in.
        MMKV.defaultMMKV().encode("SYSTEM_URL", backend.system.getDefaultUrl(token).blockingFirst().data)
        WebRoute.install()
        val screen = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.btn_privacy).performClick()
        assertEquals(backend.server.baseUrl() + "page/privacy", WebRoute.address(shadowOf(app).nextStartedActivity))
        screen.findViewById<View>(R.id.btn_user_agreement).performClick()
        assertEquals(backend.server.baseUrl() + "page/userservice", WebRoute.address(shadowOf(app).nextStartedActivity))
    }
}
