// Stand-in for the reward-video ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: a load
// answers at once with a placeholder ad, or an error where the slot has no code id. It reaches no network.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    private val adManager = TTAdManager()

    fun getAdManager() = adManager
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

class TTAdNative(private val context: Context) {
    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)

        @Deprecated("Use onRewardVideoCached(TTRewardVideoAd)")
        fun onRewardVideoCached()

        fun onRewardVideoCached(ad: TTRewardVideoAd?)

        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)
    }

    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) {
        if (adSlot.codeId.isNullOrEmpty()) return listener.onError(40006, "ad slot has no code id")
        val ad = TTRewardVideoAd(adSlot)
        listener.onRewardVideoAdLoad(ad)
        listener.onRewardVideoCached(ad)
    }
}
