/*
 * Hosts drama playback in a container through TurboDJ, with an unlock listener that unlocks
 * episodes by having the user watch a rewarded video ad. When an unlock flow starts, the listener
 * confirms an ad-based unlock straight away. showCustomAd loads a reward video, attaches an
 * interaction listener and shows the ad. That listener reports show, reward and skip results
 * through the CustomAdCallback. sdkName and isRewardArrived are the state shared between those
 * callbacks. mActivity must be set in onCreate before any ad is loaded.
 */
package com.velmevan.video.ui.dj

import android.os.Bundle
import android.util.Log

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evlavio.dj.TurboDJ
import com.evlavio.dj.constants.TurboDJConfig
import com.velmevan.video.R
import com.velmevan.video.ext.toast

class DramaActivity : AppCompatActivity() {
     /**
      * Set when a valid reward arrives and cleared when a reward ad is shown; onSkippedVideo reads it
      * to decide whether to report failure.
      */
     private var isRewardArrived = false
     /**
      * Holds the name of the ad network that served an ad, read from the ecpm info in onAdShow. It
      * is null until the first ad shows, and it becomes an empty string when no ecpm info is
      * available. It is not reset between ads.
      */
     private var sdkName: String? = null
     /**
      * Assigned in onCreate, so reading it before then throws
      * UninitializedPropertyAccessException. It serves as the context for creating the ad loader
      * and for showing the ad.
      */
     private lateinit var mActivity: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama)
        mActivity = this
        // A missing type extra defaults to 1, which takes the loadDJ path. Any other type loads by
        // id, and that id has its own default when the extra is absent.
        val type = intent.getIntExtra("type", 1)
        val id = intent.getLongExtra("id", 6210)
        if (type == 1)
            // lock is a property initializer, so it is set during construction and is already
            // available here even though it is declared further down.
            TurboDJ.loadDJ(this, R.id.fl_container, lock)
        else
            TurboDJ.loadDJById(id,this, R.id.fl_container, lock)
    }

    override fun onDestroy() {
        super.onDestroy()
        TurboDJ.onDestroy()
    }

    private val lock = object : IDJXDramaUnlockListener {


        @MainThread
        override fun unlockFlowStart(
            djxDrama: DJXDrama,
            unlockCallback: IDJXDramaUnlockListener.UnlockCallback,
            extraInfo: Map<String, Any>?
        ) {
            // Builds unlock info for this drama with the ad unlock method and the configured lock
            // set. It is then confirmed without any prompt to the user.
            val unlockInfo = DJXDramaUnlockInfo(
                djxDrama.id,
                TurboDJConfig.DJX_LOCK_SET,
                DJXDramaUnlockMethod.METHOD_AD,
                false
            )
            unlockCallback.onConfirm(unlockInfo)
        }

        @MainThread
        override fun showCustomAd(
            djxDrama: DJXDrama,
            customAdCallback: IDJXDramaUnlockListener.CustomAdCallback
        ) {
            // Reward video ad slot
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_REWARD_AD_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
            // Each unlock creates a new TTAdNative for the activity and loads a fresh reward ad.
            // Nothing is kept from earlier ads.
            TTAdSdk.getAdManager().createAdNative(mActivity).loadRewardVideoAd(adSlot,
                object : TTAdNative.RewardVideoAdListener {
                    // A load failure reports an error through the callback and toasts the SDK
                    // message, or a fixed fallback text when the message is null.
                    override fun onError(code: Int, message: String?) {
                        customAdCallback.onError()
                        toast(message ?: "错误")
                    }

                    @Deprecated("Deprecated in Java", ReplaceWith("Unit"))
                    override fun onRewardVideoCached() {
                        //视频预缓存成功
                    }

                    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                        //视频预缓存成功
                    }

                    // A null ad is ignored, so the callback then receives neither a show nor an
                    // error.
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                        if (ad != null) {
                            ad.setRewardAdInteractionListener(object :
                                TTRewardVideoAd.RewardAdInteractionListener {
                                override fun onAdShow() {
                                    // Missing mediation or ecpm data yields an empty string both
                                    // for sdkName and for the ecpm passed to onShow.
                                    val ecpmModel = ad.mediationManager?.showEcpm
                                    sdkName = ecpmModel?.sdkName?:""
                                    (ecpmModel?.ecpm?: "")
                                        .let { customAdCallback.onShow(it) }
                                }

                                override fun onAdClose() {}

                                override fun onVideoError() {
                                    // A playback error is reported as a failed reward.
                                    customAdCallback.onRewardVerify(DJXRewardAdResult(false))
                                }

                                override fun onRewardArrived(
                                    isRewardValid: Boolean,
                                    rewardType: Int,
                                    extraInfo: Bundle
                                ) {
                                    // The validity is stored so that a later skip of the same ad
                                    // can tell whether a reward was already granted.
                                    val result = DJXRewardAdResult(isRewardValid)
                                    isRewardArrived = isRewardValid
                                    Log.d(
                                        TAG,
                                        "onRewardArrived sdkName:$sdkName, isRewardArrived:$isRewardArrived"
                                    )

                                    customAdCallback.onRewardVerify(result)
                                }

                                override fun onSkippedVideo() {
                                    Log.d(
                                        TAG,
                                        "onSkippedVideo sdkName:$sdkName, isRewardArrived:$isRewardArrived"
                                    )
                                    // An sdkName containing "pangle" reports success on a skip,
                                    // whatever isRewardArrived holds. A null sdkName falls through
                                    // to the isRewardArrived check.
                                    if (sdkName != null && sdkName!!.contains("pangle")) {
                                        customAdCallback.onRewardVerify(DJXRewardAdResult(true))
                                    }
                                    // Otherwise, without an earlier onRewardArrived, a skip reports failure.
                                    else if (!isRewardArrived) {
                                        customAdCallback.onRewardVerify(DJXRewardAdResult(false))
                                    }
                                }

                                override fun onVideoComplete() {}
                                override fun onRewardVerify(
                                    rewardVerify: Boolean,
                                    rewardAmount: Int,
                                    rewardName: String,
                                    errorCode: Int,
                                    errorMsg: String
                                ) {
                                }

                                override fun onAdVideoBarClick() {
                                }
                            })
                            // Cleared before showing, so that a valid reward from an earlier ad
                            // cannot suppress the failure report when this ad is skipped.
                            isRewardArrived = false
                            ad.showRewardVideoAd(mActivity)
                        }
                    }
                })
        }

        // Nothing happens at the end of the unlock flow, whatever errorStatus holds.
        @MainThread
        override fun unlockFlowEnd(
            djxDrama: DJXDrama,
            errorStatus: IDJXDramaUnlockListener.UnlockErrorStatus?,
            extraInfo: Map<String, Any>?
        ) {
        }
    }

    companion object {
        private const val TAG = "DramaActivity"
    }

}
