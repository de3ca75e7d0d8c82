/*
 * Runs Robolectric tests of the H5 app through what the user and the page can reach: the splash
 * consent dialog, the browser, and the main page's WebView with its JavaScript bridge named
 * android. Most tests build MainActivity and then drive the system WebView inside the X5 one
 * through its Robolectric shadow, reading its clients, its last loaded URL and its last evaluated
 * script. Bridge methods are found by reflection and called with strings, as the page calls them.
 * Robolectric gives each test a fresh application, so consent stored under agree_agreement starts
 * unset unless a test writes it.
 */
package com.velmevan.passw.h5app

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.djx.DJXWidget
import com.evlavio.main.TurboAd
import com.tencent.smtt.sdk.WebView
import com.evlavio.main.tn.SplashAdListener
import com.velmevan.passw.h5app.ui.BrowserActivity
import com.velmevan.passw.h5app.ui.MainActivity
import com.velmevan.passw.h5app.ui.SplashActivity
import com.velmevan.passw.h5app.ui.VideoActivity
import com.velmevan.passw.h5app.util.Util
import com.velmevan.video.ui.dj.DPActivity
import com.velmevan.video.ui.dj.DramaActivity
import com.velmevan.video.ui.dj.DramaHomeActivity
import com.velmevan.video.ui.dj.FavorActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class H5AppTest {
    /**
     * Returns the next Intent the activity started, taken from the shadow's queue, or null if
     * there is none.
     */
    private fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Returns the consent text view of the most recently shown dialog. It fails if no dialog was
     * shown.
     */
    private fun consentText(): TextView = ShadowDialog.getLatestDialog().findViewById(R.id.tvTop)

    /**
     * setup runs the whole create, start and resume sequence, so the page has loaded and its
     * bridge is registered.
     */
    private fun mainPage(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The X5 WebView wraps a system WebView, reached through its view property. The !! fails if
     * App holds no WebView.
     */
    private fun systemWebView() = App.instance.webView!!.view as android.webkit.WebView

    /** Calls the bridge that the page sees as `android`. */
    private fun bridge(method: String, vararg args: String?): Any? {
        // Robolectric records each addJavascriptInterface call by name, and the page uses the name
        // android.
        val bridge = shadowOf(systemWebView()).getJavascriptInterface("android")
        // Finds the method by argument count with String parameters only. For example,
        // bridge("playDJ", "duanju_list1") finds playDJ(String). The call returns the method's
        // result, boxed.
        return bridge.javaClass.getMethod(method, *Array(args.size) { String::class.java }).invoke(bridge, *args)
    }

    @Test
    fun `first launch shows the consent with two blue titles and Sure saves it and opens the main page`() {
        // No consent is stored, so the splash shows the consent dialog.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val text = consentText().text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        val colours = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        // Reads the clickable titles back as text, in the order of their spans.
        assertEquals(listOf("《隐私政策》", "《用户协议》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Each title has a colour span that starts at the same offset as its link.
        assertEquals(links.map { text.getSpanStart(it) }, colours.map { text.getSpanStart(it) })
        assertTrue(colours.all { it.foregroundColor == Color.BLUE })

        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSure).performClick()

        // Sure saves consent and creates App's WebView before MainActivity is started.
        assertTrue(CacheUtil.get("agree_agreement", false))
        val web = App.instance.webView
        assertEquals(MainActivity::class.java.name, splash.nextStarted().component!!.className)
        assertTrue(splash.isFinishing)
        // MainActivity picks up the WebView that lazyLoad created.
        mainPage()
        // MainActivity reuses that WebView instead of creating another.
        assertSame(web, App.instance.webView)
    }

    @Test
    fun `declining closes the splash and saves nothing`() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(CacheUtil.get("agree_agreement", false))
        // Cancel starts no activity.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun `a policy title opens the browser, which shows the page title and goes back in its history`() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val text = consentText()
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)[1].onClick(text)
        val intent = splash.nextStarted()
        assertEquals("https://agreement.example/pages/users/privacy/index?type=4", intent.getStringExtra("url"))

        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val web = browser.findViewById<WebView>(R.id.webView).view as android.webkit.WebView
        val shadow = shadowOf(web)
        assertEquals(intent.getStringExtra("url"), shadow.lastLoadedUrl)
        // Robolectric loads no page, so onPageFinished is called by hand. After that, the title
        // bar shows the WebView's title.
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals(web.title, browser.findViewById<TextView>(R.id.tvTitle).text.toString())

        shadow.setCanGoBack(true)
        // While the history can go back, a back press calls goBack once and keeps the browser
        // open. The back icon then finishes it.
        browser.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(browser.isFinishing)
        browser.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun `a later launch shows the splash ad and its dismissal, or an ad error, opens the main page`() {
        // Stored consent skips the dialog. The splash container then holds one child and
        // MainActivity is started within setup.
        CacheUtil.put("agree_agreement", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, splash.findViewById<FrameLayout>(R.id.flContainer).childCount)
        assertEquals(MainActivity::class.java.name, splash.nextStarted().component!!.className)

        CacheUtil.put("agree_agreement", false)
        // The activity is only created, not started, so nothing has been launched yet.
        val other = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertNull(shadowOf(other).nextStartedActivity)
        val callback = SplashActivity::class.java.getDeclaredField("callback").apply { isAccessible = true }
        (callback.get(other) as SplashAdListener).onSplashAdError(null, "")
        assertEquals(MainActivity::class.java.name, other.nextStarted().component!!.className)
    }

    @Test
    fun `the main page loads the H5 site with the bridge, shows JS alerts and writes 404 on a load error`() {
        val main = mainPage()
        val web = systemWebView()
        val shadow = shadowOf(web)
        assertEquals("https://h5.example", shadow.lastLoadedUrl)
        // The shared WebView is the first child of rlContainer.
        assertSame(App.instance.webView, main.findViewById<LinearLayout>(R.id.rlContainer).getChildAt(0))

        shadow.webChromeClient.onJsAlert(web, "https://h5.example", "hello", null)
        // A JS alert appears as a dialog whose message view shows the alert text.
        assertEquals("hello", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)

        // After a load error, the page body is replaced through a javascript: URL.
        shadow.webViewClient.onReceivedError(web, -2, "failed", "https://h5.example")
        assertEquals("javascript:document.body.innerHTML='404'", shadow.lastLoadedUrl)
    }

    @Test
    fun `payment and shop links go to the outside app, web links stay`() {
        val main = mainPage()
        val web = systemWebView()
        val client = shadowOf(web).webViewClient
        // Each of these non-web schemes is handled by starting an outside activity with the same
        // URL as its data. An https URL returns false, so the WebView loads it itself.
        for (url in listOf("alipays://pay", "weixin://dl", "pinduoduo://goods", "tbopen://item")) {
            assertTrue(client.shouldOverrideUrlLoading(web, url))
            assertEquals(url, main.nextStarted().dataString)
        }
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.example/next"))
    }

    @Test
    fun `back goes back in the web history, then asks once more, then exits, and the WebView dies with the page`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val shadow = shadowOf(systemWebView())
        // The first back press with history goes back. Without history, the first press only
        // toasts and the second one finishes the page.
        shadow.setCanGoBack(true)
        main.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)

        shadow.setCanGoBack(false)
        main.onBackPressed()
        assertEquals("再按一次返回键，退出H5 App", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // Destroying MainActivity destroys the WebView and clears App's reference to it.
        controller.destroy()
        assertTrue(shadow.wasDestroyCalled())
        assertNull(App.instance.webView)
    }

    @Test
    fun `browse opens the url outside and a bad url toasts`() {
        val main = mainPage()
        bridge("browse", "https://shop.example/a")
        assertEquals("https://shop.example/a", main.nextStarted().dataString)

        // With checkActivities(true), startActivity throws when no activity handles the intent, so
        // the bad URL reaches the bridge's failure toast.
        shadowOf(App.instance).checkActivities(true)
        bridge("browse", "nothing-handles-this")
        assertEquals("url地址异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `showInterstitialAd shows the ad once the SDK is started, else toasts the failure`() {
        val main = mainPage()
        // Before TurboAd.startWithAppId, the bridge toasts the SDK's error and shows no dialog.
        // After it, the toast shows the method name and a dialog is showing.
        bridge("showInterstitialAd")
        assertEquals("SDK not started: call startWithAppId first", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        TurboAd.startWithAppId(main, "TURBO_APP_ID")
        bridge("showInterstitialAd")
        assertEquals("showInterstitialAd", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun `showRewardAd calls onRewardSuccess, or onRewardAdLoadError with the code and text`() {
        val main = mainPage()
        val shadow = shadowOf(systemWebView())
        bridge("showRewardAd", "user_1")
        // The failure reaches the page as onRewardAdLoadError with the error code and the quoted
        // message, in the form loadJsFun builds.
        assertEquals("onRewardAdLoadError(2001,'SDK not started: call startWithAppId first')", shadow.lastEvaluatedJavascript)

        TurboAd.startWithAppId(main, "TURBO_APP_ID")
        bridge("showRewardAd", "user_1", "data_1")
        assertEquals("onRewardSuccess()", shadow.lastEvaluatedJavascript)
    }

    @Test
    fun `playDJ opens the drama screens`() {
        val main = mainPage()
        // The first argument picks the screen and the optional second is passed as uid. Without a
        // uid, duanju_list1 falls back to "1", and duanju_list2 opens DramaActivity with type 1.
        bridge("playDJ", "duanju_collect")
        assertEquals(FavorActivity::class.java.name, main.nextStarted().component!!.className)
        bridge("playDJ", "duanshipin", "u1")
        assertEquals(DPActivity::class.java.name, main.nextStarted().component!!.className)
        bridge("playDJ", "duanju_list1", "u1")
        main.nextStarted().let {
            assertEquals(DramaHomeActivity::class.java.name, it.component!!.className)
            assertEquals("u1", it.getStringExtra("uid"))
        }
        bridge("playDJ", "duanju_list1")
        assertEquals("1", main.nextStarted().getStringExtra("uid"))
        bridge("playDJ", "duanju_list2")
        main.nextStarted().let {
            assertEquals(DramaActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("type", 0))
        }
    }

    @Test
    fun `playKsDJ opens the video screen with token and uid, which plays the video feed`() {
        val main = mainPage()
        bridge("playKsDJ", "token_1", "uid_1")
        val intent = main.nextStarted()
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        assertEquals("token_1", intent.getStringExtra("token"))
        assertEquals("uid_1", intent.getStringExtra("uid"))

        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        // The video screen places its widget in fl_container, and destroying the activity destroys
        // the widget.
        val widget = controller.get().supportFragmentManager.findFragmentById(R.id.fl_container) as DJXWidget
        assertEquals("短视频 1", (widget.view as TextView).text)
        controller.destroy()
        assertTrue(widget.isDestroyed)
    }

    @Test
    fun `the page reads the app's version, and the defaults stand in when no package is found`() {
        mainPage()
        // The bridge returns the app's own version code and name. For an unknown package, Util
        // returns the defaults it was given.
        assertEquals(1, bridge("getAndroidVersionCode"))
        assertEquals("1.0", bridge("getAndroidVersionName"))
        assertEquals(7, Util.getVersionCode(App.instance, "no.such.app", 7))
        assertEquals("0.0", Util.getVersionName(App.instance, "no.such.app", "0.0"))
    }

    @Test
    fun `jumpXiaoChengXu sends the mini-program launch request to WeChat`() {
        mainPage()
        bridge("jumpXiaoChengXu", "wx_app", "gh_mini", "pages/index")
        // Not installed here, so the WeChat SDK refuses the request it was sent.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") })
    }

    @Test
    fun `the task walls are opened for the user`() {
        mainPage()
        // Each task wall call is checked only through a log line that carries the user id.
        bridge("jumpDyAdList", "user_9")
        assertTrue(ShadowLog.getLogsForTag("DyAdApi").any { "userId=user_9" in it.msg })
        bridge("taskWall", "user_8")
        assertTrue(ShadowLog.getLogsForTag("XSWManager").any { "userId=user_8" in it.msg })
    }
}
