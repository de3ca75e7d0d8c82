// Stand-in for the ad mediation SDK's ads (com.evlavio.main.tn), which no registry here serves: placeholder
// ads that load, show and complete at once.
package com.evlavio.main.tn

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.evlavio.main.TurboAd

class MKError(val errorCode: Int, val desc: String)

class MKAdInfo(val placementId: String?)

private fun placeholder(context: Context, text: String) = TextView(context).apply {
    this.text = text
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.DKGRAY)
}

private fun showDialog(activity: Activity, text: String) =
    Dialog(activity).apply { setContentView(placeholder(activity, text)) }.show()

interface SplashAdListener {
    fun onSplashAdLoad(placementId: String?)

    fun onSplashAdError(error: MKError?, placementId: String?)

    fun onAdDismiss(atAdInfo: ATAdInfo?, atSplashAdExtraInfo: ATSplashAdExtraInfo?)
}

/** A splash ad: once shown in its container it is dismissed on the main thread's next turn. */
class MKSplashAd(private val activity: Activity, private val placementId: String, private val listener: SplashAdListener) {
    var isAdReady = false
        private set

    fun loadAd() {
        TurboAd.notStarted(activity)?.let { return listener.onSplashAdError(it, placementId) }
        isAdReady = true
        listener.onSplashAdLoad(placementId)
    }

    fun show(activity: Activity, container: ViewGroup) {
        isAdReady = false
        container.addView(placeholder(activity, "开屏广告"))
        Handler(Looper.getMainLooper()).post { listener.onAdDismiss(ATAdInfo(placementId), ATSplashAdExtraInfo(0)) }
    }
}

/** Told of an interstitial's events; a loaded ad is shown at once on the activity it was built with. */
abstract class InterstitialAdListener(private val interstitialAd: MKInterstitialAd, private val activity: Activity) {
    open fun onInterstitialAdLoaded(placementId: String?) = interstitialAd.show(activity)

    abstract fun onInterstitialAdShow(adInfo: MKAdInfo?)

    abstract fun onInterstitialAdLoadFail(error: MKError?, tag: String?)

    abstract fun onInterstitialAdError(error: MKError?, tag: String?)
}

class MKInterstitialAd(private val activity: Activity, private val placementId: String) {
    private var listener: InterstitialAdListener? = null

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun load() {
        TurboAd.notStarted(activity)?.let { return listener?.onInterstitialAdLoadFail(it, placementId) ?: Unit }
        listener?.onInterstitialAdLoaded(placementId)
    }

    fun show(activity: Activity) {
        showDialog(activity, "插屏广告")
        listener?.onInterstitialAdShow(MKAdInfo(placementId))
    }
}

abstract class RewardAdListener {
    abstract fun onRewardAdLoadSuccess(placementId: String?)

    abstract fun onRewardSuccess(adInfo: MKAdInfo?)

    abstract fun onRewardedVideoAdFailed(error: AdError?)

    abstract fun onRewardAdLoadError(error: MKError?, placementId: String?)
}

/** A reward ad for [userId]: shown once loaded, it rewards at once. */
class MKRewardAd(
    private val activity: Activity,
    private val placementId: String,
    val userId: String,
    val userData: String?
) {
    private var listener: RewardAdListener? = null
    private var loaded = false

    fun setAdListener(listener: RewardAdListener) {
        this.listener = listener
    }

    fun load() {
        TurboAd.notStarted(activity)?.let { return listener?.onRewardAdLoadError(it, placementId) ?: Unit }
        loaded = true
        listener?.onRewardAdLoadSuccess(placementId)
    }

    fun show(activity: Activity) {
        if (!loaded) return listener?.onRewardedVideoAdFailed(AdError("2002", "reward ad not loaded")) ?: Unit
        loaded = false
        showDialog(activity, "激励视频广告")
        listener?.onRewardSuccess(MKAdInfo(placementId))
    }
}
