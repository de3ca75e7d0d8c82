// Stand-in for the reward-video ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationRewardManager

/**
 * A placeholder reward video: showing it calls onAdShow, then, as the video plays through on the main
 * thread, a valid onRewardArrived, onVideoComplete and onAdClose.
 */
class TTRewardVideoAd(val adSlot: AdSlot) {
    interface RewardAdInteractionListener {
        fun onAdShow()

        fun onAdVideoBarClick()

        fun onAdClose()

        fun onVideoComplete()

        fun onVideoError()

        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String)

        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle)

        fun onSkippedVideo()
    }

    var interactionListener: RewardAdInteractionListener? = null
        private set

    val mediationManager = MediationRewardManager(MediationAdEcpmInfo("placeholder", "0"))

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        interactionListener = listener
    }

    fun showRewardVideoAd(activity: Activity) {
        val listener = interactionListener ?: return
        showing = this
        listener.onAdShow()
        Handler(Looper.getMainLooper()).post {
            listener.onRewardArrived(true, 0, Bundle())
            listener.onVideoComplete()
            listener.onAdClose()
        }
    }

    companion object {
        /** The ad shown last: a test acts on its listener as the video player would. */
        var showing: TTRewardVideoAd? = null
            private set
    }
}
