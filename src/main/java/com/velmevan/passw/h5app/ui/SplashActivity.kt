/*
 * Shows a launch screen that asks for consent to a privacy policy and user agreement, shows a
 * splash ad, and then hands off to MainActivity. onCreate reads a stored consent flag. With
 * consent, it starts the ad SDK and loads an ad, whose callback shows it or moves on. Without
 * consent, a dialog that cannot be dismissed shows clickable policy links and either finishes the
 * activity or records consent and opens MainActivity. Each route to MainActivity goes through
 * jumpToMainActivity, which also finishes this activity.
 */
package com.velmevan.passw.h5app.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.afollestad.materialdialogs.MaterialDialog
import com.anythink.core.api.ATAdInfo
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.evlavio.main.TurboAd
import com.evlavio.main.tn.MKError
import com.evlavio.main.tn.MKSplashAd
import com.evlavio.main.tn.SplashAdListener
import com.velmevan.passw.h5app.App
import com.velmevan.passw.h5app.CacheUtil
import com.velmevan.passw.h5app.R
import com.velmevan.passw.h5app.databinding.ActivitySplashBinding
import com.velmevan.passw.h5app.databinding.DialogAgreementBinding

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    /**
     * Stays null until loadAd() assigns it; the ad callback reads it to decide whether to show the
     * ad.
     */
    private var mkSplashAd: MKSplashAd? = null

    // 广告加载回调
    private val callback = object : SplashAdListener {
        // Fires after loadAd(). The ad is placed into binding.flContainer only when isAdReady is
        // true.
        override fun onSplashAdLoad(placementId: String?) {
            mkSplashAd?.run {
                if (isAdReady) {
                    show(this@SplashActivity, binding.flContainer)
                }
            }
        }

        override fun onSplashAdError(error: MKError?, placementId: String?) {
            // 广告加载失败，记录错误后进入主窗口
            Log.e("onSplashAdError", error?.desc ?: "")
            // A null error logs an empty message before the jump.
            jumpToMainActivity()
        }

        override fun onAdDismiss(atAdInfo: ATAdInfo?, atSplashAdExtraInfo: ATSplashAdExtraInfo?) {
            // 开屏消失后进入主窗口。
            jumpToMainActivity()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any ad loads, because onSplashAdLoad shows the ad inside
        // binding.flContainer.
        binding =
            DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
            // 自定义状态栏 隐藏导航栏
            val barConfig = ImmersionBar.with(this, false)

            // Sets dark status-bar icons, hidden bars and a full-screen layout; none of it takes
            // effect until init() applies the chain.
            barConfig.statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .init()
        // Defaults to false, so the first launch, and any launch before the user taps agree, shows
        // the dialog instead of an ad.
        val isReady = CacheUtil.get("agree_agreement", false)
        if (isReady){
            // The ad SDK is started only on this consented path, before any splash ad is created
            // from it.
            TurboAd.startWithAppId(this, "TURBO_APP_ID")
            loadAd()
        } else {
            showAgreementDialog()
        }
    }

    private fun loadAd() {
        // The instance is stored before loadAd() runs, so the callback can find it when loading
        // finishes; the callback routes either to showing the ad or to MainActivity.
        mkSplashAd = TurboAd.createSplashAd(this, "", callback)
        mkSplashAd?.loadAd()
    }

    /**
     * Shared exit for ad error, ad dismissal and agreement. finish() removes the splash from the
     * back stack, so Back from MainActivity does not return here.
     */
    private fun jumpToMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Built once in the init block below, during construction, so it is ready before
     * showAgreementDialog reads it.
     */
    private val privacyPolicy: SpannedString
    init {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("\t\t\t\t您需要同意")
        val colorSpan = ForegroundColorSpan(Color.BLUE)
        var start = spannableStringBuilder.length
        // Arguments are evaluated left to right, so the start is the length before the append and
        // the end is read after it. The span therefore covers exactly the appended title. For
        // example, four tabs plus five characters give a start of 9, and the six-character title
        // ends at 15.
        spannableStringBuilder.setSpan(
            CustomClick(1),
            spannableStringBuilder.length,
            spannableStringBuilder.append("《隐私政策》").length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Uses the start saved before the append to colour the same 9..15 range blue.
        spannableStringBuilder.setSpan(
            colorSpan,
            start,
            spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append("和")

        val colorSpan2 = ForegroundColorSpan(Color.BLUE)
        // After the one-character joiner the length is 16, so the second title spans 16..22.
        start = spannableStringBuilder.length
        spannableStringBuilder.setSpan(
            CustomClick(2),
            spannableStringBuilder.length,
            spannableStringBuilder.append("《用户协议》").length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            colorSpan2,
            start,
            spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append("后才能使用，请您充分阅读并理解以上政策和协议内容。")
        // Frozen as an immutable SpannedString for the field.
        privacyPolicy = SpannedString(spannableStringBuilder)
    }

    private fun showAgreementDialog() {
        val dialog: MaterialDialog
        val dialogBinding = DataBindingUtil.inflate<DialogAgreementBinding>(
            LayoutInflater.from(this),
            R.layout.dialog_agreement,
            null,
            false
        )
        dialog = MaterialDialog(this@SplashActivity).apply {
            setContentView(dialogBinding.root)
            // Back presses and outside taps cannot close it; the user must pick cancel or agree.
            cancelable(false)
        }
        dialogBinding.tvTop.text = privacyPolicy
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan objects,
        // so the titles would open nothing.
        dialogBinding.tvTop.movementMethod = LinkMovementMethod.getInstance()
        dialogBinding.tvCancel.setOnClickListener {
            dialog.dismiss()
            // Declining closes the splash without storing consent, so the dialog appears again on
            // the next launch.
            finish()
        }
        dialogBinding.tvSure.setOnClickListener {
            dialog.dismiss()
            // Stored before leaving, so the next onCreate takes the ad path. This launch starts no
            // splash ad and goes straight to MainActivity.
            CacheUtil.put("agree_agreement", true)
            App.getInstance().lazyLoad()
            jumpToMainActivity()
        }
        dialog.show()
    }

    private fun hideNavigationBar(window: Window) {
        // 1.获取decorView
        // 2.设置隐藏导航栏flag
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // 3.设置监听，当前系统ui发生变化时回调该方法
        window.decorView
            .setOnSystemUiVisibilityChangeListener {
                // 4.设置全屏并隐藏导航栏的UI选项标志，布局保持稳定并延伸到系统栏下方
                // 4.1 SYSTEM_UI_FLAG_FULLSCREEN 该flag隐藏状态栏
                // 4.2 SYSTEM_UI_FLAG_HIDE_NAVIGATION 该flag隐藏导航栏，如果隐藏了导航栏，
                // 在用户交互时系统会让导航栏再次显示出来
                // 4.3 SYSTEM_UI_FLAG_IMMERSIVE_STICKY sticky格式，用户交互时清除，短暂现实后自动隐藏
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide statusBar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigationBar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
    }

    /**
     * Inner, so onClick can start BrowserActivity from the activity. Type 1 opens the privacy page
     * and any other value opens the user agreement page, passed as the "url" extra.
     */
    private inner class CustomClick(private val type: Int) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            val url = if (type == 1) { //隐私政策
                "https://agreement.example/pages/users/privacy/index?type=3"
            } else { //用户协议
                "https://agreement.example/pages/users/privacy/index?type=4"
            }
            val intent = Intent(this@SplashActivity, BrowserActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }
}
