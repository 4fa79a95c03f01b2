package com.tellaza.pet.user

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.tellaza.pet.AppHost
import android.webkit.WebView
import android.widget.TextView
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.ui.about.AboutUsActivity
import com.tellaza.pet.web.WebActivity
import com.tellaza.pet.web.widget.WebProgressBar
import com.tellaza.pet.web.R as WebR
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About us (/user/AboutUs): the privacy policy and user agreement links, and the web page (/web/Web) they open. */
@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    /**
     * A fresh backend for each test, started before and stopped after it.
     */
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
        val token = backend.server.signedIn("ann@example.com").token
        // What the login screen keeps once signed in.
        MMKV.defaultMMKV().encode("SYSTEM_URL", backend.system.getDefaultUrl(token).blockingFirst().data)
        // Built only after SYSTEM_URL is stored, so the screen starts with the address already in
        // place.
        val screen = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.btn_privacy).performClick()
        // Reading the started intent consumes it, so the second click's intent is read fresh
        // below.
        assertEquals(backend.server.baseUrl() + "page/privacy", WebRoute.address(shadowOf(app).nextStartedActivity))
        screen.findViewById<View>(R.id.btn_user_agreement).performClick()
        // Kept, because the web page below is started from this same intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(backend.server.baseUrl() + "page/userservice", WebRoute.address(intent))

        // The page: the address stands as the title until the page gives its own; the bar shows
        // the progress until the page is complete; back walks the history before it leaves.
        val page = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(WebR.id.progress_web)
        val title = page.findViewById<TextView>(WebR.id.tv_title)
        assertEquals(WebRoute.address(intent), shadowOf(web).lastLoadedUrl)
        assertEquals(WebRoute.address(intent), title.text.toString())
        val bar = web.viewsOf(WebProgressBar::class.java).single()
        // 40 is a load still under way; 100 is a complete page.
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals(View.GONE, bar.visibility)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "User agreement")
        assertEquals("User agreement", title.text.toString())

        // A link followed on the page: back goes to the page before and shows close.
        shadowOf(web).pushEntryToHistory(WebRoute.address(intent))
        // After one step back there is no earlier entry, so the second press finishes the page
        // instead of going back again.
        shadowOf(web).pushEntryToHistory(backend.server.baseUrl() + "page/privacy")
        page.findViewById<View>(WebR.id.btn_back).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(View.VISIBLE, page.findViewById<View>(WebR.id.btn_close).visibility)
        assertFalse(page.isFinishing)
        page.findViewById<View>(WebR.id.btn_back).performClick()
        assertTrue(page.isFinishing)
    }
}
