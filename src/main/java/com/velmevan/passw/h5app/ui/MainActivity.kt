/*
 * Hosts the main web page in a WebView shared through App.instance and lets that page call native
 * code through an object registered as "android". loadWeb takes the shared WebView, or a newly
 * created one, and attaches console, alert, error and URL-routing handlers. It then adds the view
 * to rlContainer and loads the home address. Page scripts use jsInterface to open links, start the
 * drama and video activities, read the app version, open a WeChat mini program or request ads.
 * Reward ad results are reported back to the page through loadJsFun on the shared WebView, and
 * onDestroy destroys that WebView and clears the shared reference.
 */
package com.velmevan.passw.h5app.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.anythink.core.api.AdError
import com.duoyou.task.openapi.DyAdApi
import com.flashgame.xswsdk.XSWManager
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.evlavio.main.TurboAd
import com.evlavio.main.TurboLog
import com.evlavio.main.tn.InterstitialAdListener
import com.evlavio.main.tn.MKAdInfo
import com.evlavio.main.tn.MKError
import com.evlavio.main.tn.MKInterstitialAd
import com.evlavio.main.tn.MKRewardAd
import com.evlavio.main.tn.RewardAdListener
import com.velmevan.passw.h5app.App
import com.velmevan.passw.h5app.R
import com.velmevan.passw.h5app.databinding.ActivityMainBinding
import com.velmevan.passw.h5app.ext.loadJsFun
import com.velmevan.passw.h5app.ext.toast
import com.velmevan.passw.h5app.util.Util
import com.velmevan.video.ui.dj.DPActivity
import com.velmevan.video.ui.dj.DramaActivity
import com.velmevan.video.ui.dj.DramaHomeActivity
import com.velmevan.video.ui.dj.FavorActivity

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Created on the first interstitial request and reused for every later one.
     */
    private var mkInterstitialAd: MKInterstitialAd? = null
    /**
     * Replaced on each reward request; rewardAdCallback reads it to show the ad once it has
     * loaded.
     */
    private var mkRewardAd: MKRewardAd? = null
    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press on the root page always shows the hint.
     */
    private var previousTimeMillis: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        val immersionBar: ImmersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        loadWeb()
    }

    private fun loadWeb() {
        // Captured so onPageFinished can log how many milliseconds the load took.
        val startTimeMillis = System.currentTimeMillis();

        // A WebView already held by App.instance is reused; otherwise createWebView supplies one.
        var webView = App.instance.webView
        if (webView == null) webView = App.instance.createWebView()
        webView.settings.javaScriptEnabled = true
        // jsInterface is a property set when the activity is constructed, so it already exists
        // here. Page scripts reach it as the global object android, for example
        // android.showRewardAd("42").
        webView.addJavascriptInterface(jsInterface, "android")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
                TurboLog.d(
                    "${msg?.message()} -- From line ${msg?.lineNumber()} of ${msg?.sourceId()}"
                )
                return true
            }

            // The page's alert stays pending until the user taps the button, because
            // result.confirm is called only from that button's handler.
            override fun onJsAlert(
                webView: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // 用原生对话框显示网页的 alert
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle("Alert")
                builder.setMessage(message)
                builder.setNeutralButton("确定",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        result?.confirm()
                    })
                // Making the dialog non-cancelable means it can only be closed through the button,
                // which is what confirms the alert.
                builder.setCancelable(false)
                builder.show()
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // 加载出错时在页面上显示 404
                view?.loadUrl("javascript:document.body.innerHTML='404'");
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Null or empty URLs are left to the default handling.
                if (url == null || url.isEmpty()) return super.shouldOverrideUrlLoading(view, url)

                // These app schemes are handed to Android as ACTION_VIEW intents, and returning
                // true stops the WebView from loading them itself. If no installed app accepts the
                // intent, startActivity throws; the error is printed and the URL falls through to
                // the default handling.
                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("weixin://") || url.startsWith(
                        "pinduoduo://"
                    ) || url.startsWith("tbopen://")
                ) {
                    try {
                        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(appIntent)
                        return true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {

                super.onPageFinished(
                    view,
                    url
                )
                TurboLog.e("耗时=" + (System.currentTimeMillis() - startTimeMillis))
            }
        }

        // The view is added first, then its layout params are set so it fills the container in
        // both directions.
        binding.rlContainer.addView(webView)
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        webView.loadUrl("https://h5.example")
    }

    private val jsInterface = object {
        // Opens url in whatever app handles ACTION_VIEW for it; a parse or launch failure becomes
        // a toast instead of an exception.
        @JavascriptInterface
        fun browse(url: String) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                toast("url地址异常")
            }
        }

        // Only triggers a load of the interstitial; what happens after loading is left to the
        // listener set up in loadInterstitial.
        @JavascriptInterface
        fun showInterstitialAd() {
            toast("showInterstitialAd")
            loadInterstitial()
        }

        // The three overloads let the page pass zero, one or two arguments, and loadReward's
        // defaults fill the rest. For example, showRewardAd("42") requests with userId "42" and
        // userData "userData_test_01".
        @JavascriptInterface
        fun showRewardAd(userId: String, userData: String?) {
            toast("广告加载中")
            loadReward(userId, userData)
        }

        @JavascriptInterface
        fun showRewardAd(userId: String) {
            toast("广告加载中")
            loadReward(userId)
        }

        @JavascriptInterface
        fun showRewardAd() {
            toast("广告加载中")
            loadReward()
        }

        // Maps the page's type string to a native activity; any other string starts nothing. Only
        // duanju_list1 forwards uid.
        @JavascriptInterface
        fun playDJ(type: String, uid: String) {
            when (type) {
                "duanju_collect" -> {
                    val intent = Intent(this@MainActivity, FavorActivity::class.java)
                    startActivity(intent)
                }

                "duanshipin" -> {
                    val intent = Intent(this@MainActivity, DPActivity::class.java)
                    startActivity(intent)
                }

                "duanju_list1" -> {
                    val intent = Intent(this@MainActivity, DramaHomeActivity::class.java)
                    intent.putExtra("uid", uid)
                    startActivity(intent)
                }

                "duanju_list2" -> {
                    val intent = Intent(this@MainActivity, DramaActivity::class.java)
                    // DramaActivity receives type 1 from both playDJ variants.
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }

            }
        }

        // Same routing as the two-argument form, except DramaHomeActivity always gets uid "1".
        @JavascriptInterface
        fun playDJ(type: String) {
            when (type) {
                "duanju_collect" -> {
                    val intent = Intent(this@MainActivity, FavorActivity::class.java)
                    startActivity(intent)
                }

                "duanshipin" -> {
                    val intent = Intent(this@MainActivity, DPActivity::class.java)
                    startActivity(intent)
                }

                "duanju_list1" -> {
                    val intent = Intent(this@MainActivity, DramaHomeActivity::class.java)
                    intent.putExtra("uid", "1")
                    startActivity(intent)
                }

                "duanju_list2" -> {
                    val intent = Intent(this@MainActivity, DramaActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }

            }
        }

        // The Kotlin defaults apply only to Kotlin callers. From JavaScript this is a two-argument
        // method, and both values are passed unchanged as extras to VideoActivity.
        @JavascriptInterface
        fun playKsDJ(token: String? = "", uid: String? = "") {
            val intent = Intent(this@MainActivity, VideoActivity::class.java)
            intent.putExtra("token", token)
            intent.putExtra("uid", uid)
            startActivity(intent)
        }

        @JavascriptInterface
        fun getAndroidVersionCode(): Int {
            return Util.getVersionCode(this@MainActivity, 0)
        }

        @JavascriptInterface
        fun getAndroidVersionName(): String {
            return Util.getVersionName(this@MainActivity, "0.0")
        }

        // Creates a WeChat API object for appId, then asks WeChat to open the release build of
        // mini program xiaochengxuId at path.
        @JavascriptInterface
        fun jumpXiaoChengXu(appId: String? = "", xiaochengxuId: String? = "", path: String? = "") {
            val wxapi = WXAPIFactory.createWXAPI(this@MainActivity, appId)
            val req = WXLaunchMiniProgram.Req()
            req.userName = xiaochengxuId
            req.path = path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            wxapi.sendReq(req)
        }

        @JavascriptInterface
        fun jumpDyAdList(userId: String) {
            DyAdApi.getDyAdApi().jumpAdList(this@MainActivity, userId, 0)
        }

        @JavascriptInterface
        fun taskWall(userId: String) {
            XSWManager.open(this@MainActivity, userId)
        }
    }

    /**
     * The ad and its listener are built once, with the listener bound to that same instance; every
     * call after that just calls load again.
     */
    private fun loadInterstitial() {
        if (mkInterstitialAd == null) {
            mkInterstitialAd = TurboAd.createInterstitialAd(this, "")
            // mkInterstitialAd was assigned on the line above, so the non-null assertion holds
            // here.
            mkInterstitialAd?.setAdListener(InterstitialCallback(mkInterstitialAd!!, this))
        }
        mkInterstitialAd?.load()
    }

    /**
     * These defaults are used when the page calls showRewardAd with fewer than two arguments.
     */
    private fun loadReward(
        userId: String = "test_01",
        userData: String? = "userData_test_01"
    ) {
        // Every call builds a fresh reward ad and drops the previous one; rewardAdCallback shows
        // it as soon as loading succeeds.
        mkRewardAd = TurboAd.createRewardAd(this, "REWARD_PLACEMENT_ID", userId, userData)
        mkRewardAd?.setAdListener(rewardAdCallback)
        mkRewardAd?.load()
    }


    /**
     * Hands the ad and activity to InterstitialAdListener and overrides only the show, load-fail
     * and error events, which log and, on load failure, toast the error text.
     */
    private inner class InterstitialCallback(interstitialAd: MKInterstitialAd, activity: Activity) :
        InterstitialAdListener(interstitialAd, activity) {

        override fun onInterstitialAdShow(adInfo: MKAdInfo?) {
            TurboLog.e("onInterstitialAdShow")
        }

        override fun onInterstitialAdLoadFail(error: MKError?, tag: String?) {
            toast(error?.desc)
            TurboLog.e(error?.desc ?: "")
        }

        override fun onInterstitialAdError(error: MKError?, tag: String?) {
            TurboLog.e(error?.desc ?: "")
        }
    }

    /**
     * Drives the reward flow: a successful load shows the ad at once, and a granted reward calls
     * the page's onRewardSuccess. A load error calls onRewardAdLoadError with the code and text,
     * falling back to 0 and "加载失败" when they are missing. These page calls go through
     * App.instance.webView, so nothing is sent once that reference has been cleared.
     */
    private val rewardAdCallback = object : RewardAdListener() {
        override fun onRewardAdLoadSuccess(placementId: String?) {
            TurboLog.e("onRewardAdLoadSuccess")
            mkRewardAd?.show(this@MainActivity)
        }

        override fun onRewardSuccess(adInfo: MKAdInfo?) {
            TurboLog.e("onRewardSuccess")
            App.instance.webView?.loadJsFun("onRewardSuccess")
        }

        override fun onRewardedVideoAdFailed(error: AdError?) {
            toast(error?.desc)
        }

        override fun onRewardAdLoadError(error: MKError?, placementId: String?) {
            TurboLog.e(error?.desc ?: "")
            App.instance.webView?.loadJsFun(
                "onRewardAdLoadError",
                error?.errorCode ?: 0,
                error?.desc ?: "加载失败"
            )
        }
    }

    /**
     * Back first steps through web history; on the root page it needs two presses within 2000 ms
     * to finish. For example, a press at 10000 shows the hint and records 10000. A press at 11500
     * (1500 ms later) finishes, while one at 12500 (2500 ms later) shows the hint again.
     */
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        if (App.instance.webView?.canGoBack() == true) {
            App.instance.webView?.goBack()
            return
        } else if (currentTimeMillis - previousTimeMillis > 2000) {
            previousTimeMillis = System.currentTimeMillis()
            toast("再按一次返回键，退出" + getString(R.string.app_name))
            return
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The reference is cleared after destroy, so later loadJsFun calls through the safe
            // call are skipped and the next loadWeb creates a new WebView.
            App.instance.webView?.destroy()
            App.instance.webView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
