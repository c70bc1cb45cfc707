/*
 * Shows the web page whose address comes in the WEBSITE_URL extra, inside an in-app WebView with
 * JavaScript on. Back moves through the WebView's own history first. When there is no history
 * left, it closes the screen with a slide-out animation.
 */
package com.valtavo.green.ui.activity

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.activity.addCallback
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.databinding.ActivityWebViewBinding
import com.valtavo.green.utils.log

class WebViewActivity : BaseActivity() {

    private val webViewBinding: ActivityWebViewBinding by lazy { ActivityWebViewBinding.inflate(layoutInflater) }

    private var webUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(webViewBinding.root)

        // Registered with this activity as owner, so the callback is removed automatically when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this) {
            if (webViewBinding.webView.canGoBack()) {
                webViewBinding.webView.goBack()
            } else {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        setScreenOrientation()

        try {
            webUrl = intent.getStringExtra("WEBSITE_URL").toString()
            log("kd", "WebViewActivity webUrl : $webUrl")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        webViewBinding.webView.settings.javaScriptEnabled = true
        // Setting a WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to an external browser.
        webViewBinding.webView.webViewClient = WebViewClient()
        webViewBinding.webView.loadUrl(webUrl)
    }
}
