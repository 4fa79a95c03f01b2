/*
 * ARouter-routed screen that shows a page in a ProgressWebView, with buttons to open the address
 * in an external browser or to close. url is filled both by ARouter injection and, in initView,
 * from the INTENT_EXTRA_DATA extra, so whichever runs last decides what the browser button opens.
 * The extra's value is what gets loaded and first shown as the title. The web view callback reacts
 * only to page titles and load errors. Back walks the web history first, and the screen finishes
 * only when there is no history left.
 */
package com.tellaza.pet.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.base.activity.BaseActivity
import com.tellaza.pet.web.widget.ProgressWebView
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/web/Web")
class WebActivity : BaseActivity() {


    /**
     * ARouter sets this field from the matching extra when inject runs.
     */
    @Autowired
    @JvmField
    var url: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.web_activity_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun initView() {

        findViewById<ImageButton>(R.id.btn_browser).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // A null or empty url does nothing, so no ACTION_VIEW intent is sent without an
                // address.
                if (url != null && !url!!.isEmpty()) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        })
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            finish()
        }

        findViewById<ProgressWebView>(R.id.progress_web).setWebViewCallback(object :
            ProgressWebView.WebViewCallback {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Each received page title replaces the title that initView set to the url.
                setTitle(title)
            }

            override fun onPageLoadComplete() {

            }

            override fun onLoadResource(view: WebView?, url: String?) {

            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning false leaves file chooser requests unhandled.
                return false
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {

            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                // Load errors are shown as a toast of the description plus the failing address.
                showToast("$description--Url:$failingUrl")
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String?,
                capture: String?
            ) {

            }

        })
        // This overwrites any injected url with the INTENT_EXTRA_DATA extra, which may be null.
        url = intent.getStringExtra("INTENT_EXTRA_DATA")
        findViewById<ProgressWebView>(R.id.progress_web).loadUrl(url)
        setTitle(url)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The web view's child views are removed after the base teardown.
        findViewById<ProgressWebView>(R.id.progress_web).removeAllViews()
    }

    override fun onBackPressedSupport() {
        // Back is routed through the web history instead of straight to the default handling.
        handleWebViewBack()
    }

    private fun handleWebViewBack() {
        if (findViewById<ProgressWebView>(R.id.progress_web).canGoBack()) {
            findViewById<ProgressWebView>(R.id.progress_web).goBack()
            // After any back step the close button is made visible, so the page can be left
            // without stepping back through all of its history.
            findViewById<ImageButton>(R.id.btn_close).visibility = View.VISIBLE
        } else {
            finish()
        }
    }
}
