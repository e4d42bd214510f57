package com.torreno.cleaner.common.ui

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R

/**
 * An in-app web page (terms, privacy policy, distribution page). Extras: key_url, and key_title;
 * an empty title is replaced by the page's own title once it loads.
 */
class WebViewActivity : BaseToolbarActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val pageTitle = intent.getStringExtra(KEY_TITLE).orEmpty()
        title = pageTitle
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, receivedTitle: String?) {
                if (pageTitle.isEmpty() && !receivedTitle.isNullOrEmpty()) title = receivedTitle
            }
        }
        // Back walks the page history first, then closes the page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })
        intent.getStringExtra(KEY_URL)?.let { webView.loadUrl(it) }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val KEY_URL = "key_url"
        const val KEY_TITLE = "key_title"
    }
}
