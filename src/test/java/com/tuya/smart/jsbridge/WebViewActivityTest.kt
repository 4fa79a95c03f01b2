/*
 * Robolectric tests that launch WebViewActivity with the page address in the "Uri" intent extra,
 * then read the shadow WebView to see which URL and extra HTTP headers were loaded. The page
 * lifecycle and JavaScript callbacks are driven by hand through the client objects the activity
 * installed on its WebView, and the assertions check the views they change. A saved white list
 * decides whether a URL is blocked, or loaded with an appended theme parameter and extra headers.
 */
package com.tuya.smart.jsbridge

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.tuya.TuyaHomeManager
import com.tellaza.pet.AppHost
import com.tuya.smart.jsbridge.base.webview.WebViewActivity
import com.tuya.smart.jsbridge.data.WhiteListData
import com.tuya.smart.jsbridge.utils.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The SDK's web container (WebViewActivity over the jsbridge), opened as the camera screen opens it. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = TuyaHomeManager.init(app)

    @After
    fun tearDown() = AppHost.reset()

    /**
     * setup() takes the activity through create, start and resume, so the WebView is configured
     * and its first load has happened when this returns.
     */
    private fun open(url: String): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("Uri", url))
            .setup().get()

    private val WebViewActivity.webView get() = findViewById<WebView>(R.id.hy_web_view)

    @Test
    fun loadsTheLocalPageGivenInUri() {
        val page = File(app.filesDir, "purchase.html").apply { writeText("<html><title>Cloud storage</title></html>") }
        val url = "file://" + page.path
        val screen = open(url)
        val webView = screen.webView
        // The URL is loaded unchanged, with no _ty_themeColor appended as it is for the
        // white-listed page below.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(webView).lastAdditionalHttpHeaders) // not on the white list: no headers

        // The page loads through the bridge's web client: hidden while it loads, shown once finished.
        val client = shadowOf(webView).webViewClient
        // Robolectric's WebView fetches nothing, so the page callbacks are invoked by hand on the
        // activity's own client.
        client.onPageStarted(webView, url, null)
        assertEquals(View.INVISIBLE, webView.visibility)
        client.onPageFinished(webView, url)
        // Making the view visible again is posted to the main looper, so it has to be idled before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.hy_error_view).visibility)

        // The page's alert() shows the SDK's dialog with the message; its OK lets the page go on.
        var answer: Boolean? = null
        // The receiver records the result the dialog passes back: true for confirm.
        val result = JsResult(JsResult.ResultReceiver { answer = it.result })
        // True from onJsAlert means the client shows its own dialog instead of the WebView's
        // default one.
        assertTrue(shadowOf(webView).webChromeClient.onJsAlert(webView, url, "Saved", result))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Saved", dialog.findViewById<TextView>(R.id.tv_tip).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(true, answer)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun whiteListDecidesWhatLoadsAndWithWhat() {
        // Both lists hold regular expressions, so the dots are escaped.
        AppConfig.saveWhiteListData(WhiteListData().apply {
            banned = listOf("bad\\.example")
            include = listOf("shop\\.example")
        })

        val banned = open("https://bad.example/pay")
        // A banned URL is never loaded, and the error view is shown instead.
        assertNull(shadowOf(banned.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, banned.findViewById<View>(R.id.hy_error_view).visibility)

        val listed = open("https://shop.example/pay")
        // A listed URL gets the theme colour appended as a query parameter before loading.
        assertEquals("https://shop.example/pay?_ty_themeColor=FF8A3D", shadowOf(listed.webView).lastLoadedUrl)
        val headers = shadowOf(listed.webView).lastAdditionalHttpHeaders
        assertTrue(headers.containsKey("tuya-extra-info") && headers.containsKey("Referer"))
        // The extra-info header is JSON whose ttid field carries the app's package name.
        assertTrue(headers["tuya-extra-info"]!!.contains("\"ttid\":\"${app.packageName}\""))
    }

    @Test
    fun navTitleParameterNamesTheScreen() {
        // The title is percent-encoded here and expected decoded in the toolbar once the page has
        // finished.
        val url = "https://other.example/pay?_ty_navTitle=Cloud%20storage"
        val screen = open(url)
        val webView = screen.webView
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        assertEquals("Cloud storage", screen.findViewById<TextView>(R.id.hy_toolbar_title).text.toString())
    }
}
