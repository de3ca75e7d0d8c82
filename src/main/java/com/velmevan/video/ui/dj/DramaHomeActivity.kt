/*
 * Shows the drama home page in fl_container and gates locked episodes behind a rewarded video ad.
 * When the drama SDK starts an unlock flow, the listener confirms an ad-based unlock of
 * TurboDJConfig.DJX_LOCK_SET episodes. showCustomAd then loads a reward video for the uid from the
 * launching intent and reports show, reward and failure back through the CustomAdCallback. The ad
 * callbacks share sdkName and isRewardArrived: onAdShow records which network served the ad,
 * onRewardArrived records the outcome, and onSkippedVideo reads both to decide what to report.
 * onCreate sets mActivity and uid before handing the listener over, because showCustomAd reads
 * both.
 */
package com.velmevan.video.ui.dj

import android.os.Bundle
import android.util.Log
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
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evlavio.dj.TurboDJ
import com.evlavio.dj.constants.TurboDJConfig
import com.evlavio.main.TurboLog
import com.velmevan.video.R
import com.velmevan.video.ext.toast

class DramaHomeActivity : AppCompatActivity() {


    companion object {
        private const val TAG = "DramaHomeActivity"

    }

    /**
     * Passed to TurboDJ.loadDramaHomePage; the drama SDK calls it whenever an episode needs
     * unlocking.
     */
    private val lock: IDJXDramaUnlockListener = object : IDJXDramaUnlockListener {
        // Confirms at once, with no prompt: every request becomes an ad unlock of DJX_LOCK_SET
        // episodes for this drama's id.
        override fun unlockFlowStart(
            drama: DJXDrama,
            callback: IDJXDramaUnlockListener.UnlockCallback,
            extraData: Map<String, Any>?
        ) {
            // 使用短剧锁集设置
            callback.onConfirm(
                DJXDramaUnlockInfo(
                    drama.id, TurboDJConfig.DJX_LOCK_SET, DJXDramaUnlockMethod.METHOD_AD, false
                )
            )
        }


        // Loads and shows a reward video, answering through callback with onShow, then
        // onRewardVerify(true or false), or onError if loading fails.
        override fun showCustomAd(
            drama: DJXDrama,
            callback: IDJXDramaUnlockListener.CustomAdCallback
        ) {

            //业务方自定义激励广告
            //构建资源位穿山甲
            val userData = System.currentTimeMillis().toString()
            // userData is the current time in milliseconds as text; it is logged and attached to
            // the mediation slot under "gromoreExtra".
            TurboLog.e("userData=$userData")
            val mediationAdSlot = MediationAdSlot.Builder()
            mediationAdSlot.setExtraObject("gromoreExtra", userData)
            // uid comes from the "uid" intent extra and is null when that extra is absent.
            val slot = AdSlot.Builder()
                .setCodeId("103386552")
                .setUserID(uid)
                .setMediationAdSlot(mediationAdSlot.build())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
            val adManager = TTAdSdk.getAdManager()
            // mActivity is this activity, assigned in onCreate.
            val adNative = adManager.createAdNative(mActivity)

            //加载视频广告资源和展示广告
            adNative.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                // Load failure: tells the SDK the ad failed and shows msg, or "错误" when msg is
                // null.
                override fun onError(code: Int, msg: String?) {
                    callback.onError()
                    this@DramaHomeActivity.toast(msg ?: "错误")

                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    // When ad is null nothing further happens.
                    if (ad != null) {
                        ad.setRewardAdInteractionListener(object :
                            TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onRewardVerify(
                                rewardVerify: Boolean,
                                rewardAmount: Int,
                                rewardName: String,
                                errorCode: Int,
                                errorMsg: String
                            ) {
                            }

                            // Forwards the validity to the SDK and stores it so a later skip knows
                            // a result was already sent.
                            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                                val result = DJXRewardAdResult(isRewardValid)
                                isRewardArrived = isRewardValid
                                Log.d(TAG, "onRewardArrived sdkName:" + sdkName + ", isRewardArrived:" + isRewardArrived)
                                callback.onRewardVerify(result)

                            }

                            // Example: with sdkName "pangle…" a skip reports success whatever the
                            // reward; with sdkName "" and no reward yet it reports false; with a
                            // valid reward already arrived it reports nothing more.
                            override fun onSkippedVideo() {

                                Log.d(TAG, "onSkippedVideo sdkName:" + sdkName + ", isRewardArrived:" + isRewardArrived)
                                //跳过视频时判断是否为穿山甲，是的话按奖励成功回调
                                if(sdkName?.contains("pangle") == true){
                                    val result = DJXRewardAdResult(true)
                                    callback.onRewardVerify(result)
                                }
                                //跳过时判断当前是否已经验证了结果，没有的话直接返回失败
                                else if(!isRewardArrived) callback.onRewardVerify(DJXRewardAdResult(false))

                            }

                            override fun onVideoComplete() {

                            }

                            // A playback error counts as a failed reward.
                            override fun onVideoError() {
                                callback.onRewardVerify(DJXRewardAdResult(false))

                            }

                            // Both values come from the shown ad's ecpm info; missing ones become
                            // empty strings, so an empty sdkName never matches "pangle".
                            override fun onAdShow() {
                                sdkName = ad.mediationManager?.showEcpm?.sdkName ?: ""
                                val ecpm = ad.mediationManager?.showEcpm?.ecpm

                                //回传ecpm信息给短剧sdk
                                callback.onShow(ecpm ?: "")
                            }

                            override fun onAdVideoBarClick() {

                            }

                            override fun onAdClose() {

                            }

                        })
                        // Reset before showing so a reward from an earlier ad cannot suppress this
                        // ad's failure report on skip.
                        isRewardArrived = false
                        ad.showRewardVideoAd(mActivity)
                    }
                }

                override fun onRewardVideoCached() {

                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                }
            })


        }

        override fun unlockFlowEnd(
            drama: DJXDrama,
            errCode: IDJXDramaUnlockListener.UnlockErrorStatus?,
            extraData: Map<String, Any>?
        ) {

        }
    }


    /**
     * lateinit: reading it before onCreate runs throws.
     */
    lateinit var mActivity: AppCompatActivity

    /**
     * Null until the first ad is shown; onAdShow overwrites it for every ad.
     */
    var sdkName: String? = null
    private var uid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_home)
        mActivity = this
        uid = intent.getStringExtra("uid")
        // Hands lock to the drama SDK, which builds the home page inside fl_container.
        TurboDJ.loadDramaHomePage(this, R.id.fl_container, lock)
    }

    var isRewardArrived = false

    override fun onDestroy() {
        super.onDestroy()
        // Releases TurboDJ when this activity is destroyed.
        TurboDJ.onDestroy()
    }
}
