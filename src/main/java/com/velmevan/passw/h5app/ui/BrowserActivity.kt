/*
 * Shows one web page, whose address comes from the "url" intent extra, inside an activity with its
 * own title bar and back icon. onCreate sets up the bar styling and click listener, then loadWeb
 * configures the WebView and loads the page. Each finished page copies its title into tvTitle. The
 * back key walks the WebView history before leaving, and the WebView is destroyed along with the
 * activity.
 */
package com.velmevan.passw.h5app.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.velmevan.passw.h5app.R
import com.velmevan.passw.h5app.databinding.ActivityBrowserBinding

/**
 * 自定义浏览器
 */
class BrowserActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBrowserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_browser)

        //设置状态栏
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(true)
        // Passing rlTitle lets ImmersionBar fit the title bar around the status bar area.
        immersionBar.titleBar(binding.rlTitle)
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        immersionBar.init()


        setListeners()
        loadWeb()

    }

    private fun setListeners() {
        binding.ivBack.setOnClickListener { finish() }
    }

    private fun loadWeb() {
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isHorizontalFadingEdgeEnabled = false
        binding.webView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        val settings = binding.webView.getSettings();
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // With LOAD_NO_CACHE, every visit is fetched from the network rather than served from
        // cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.setSupportZoom(false)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setDisplayZoomControls(false)
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
                Log.e(
                    "WebViewJS",
                    "${msg?.message()} -- From line ${msg?.lineNumber()} of ${msg?.sourceId()}"
                )
                // Returning true marks the message as handled, so it is reported only through the
                // WebViewJS log tag.
                return true
            }
        })

        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Reading view.title after each load keeps the header in step with navigation,
                // back steps included.
                binding.tvTitle.setText(view.title)
            }
        })

        var url = intent.getStringExtra("url")
        binding.webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from the WebView teardown is printed instead of escaping onDestroy.
        try {
            binding.webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
