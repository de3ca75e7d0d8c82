// Stand-in for the drama content SDK (com.bytedance.sdk.djx), which no registry here serves.
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo

/**
 * The app's part of unlocking a locked episode: the player calls unlockFlowStart, then (for the ad
 * method) showCustomAd, then unlockFlowEnd with null on success or the reason it failed.
 */
interface IDJXDramaUnlockListener {
    fun unlockFlowStart(drama: DJXDrama, callback: UnlockCallback, extraInfo: Map<String, Any>?)

    fun showCustomAd(drama: DJXDrama, callback: CustomAdCallback)

    fun unlockFlowEnd(drama: DJXDrama, errorStatus: UnlockErrorStatus?, extraInfo: Map<String, Any>?)

    interface UnlockCallback {
        fun onConfirm(info: DJXDramaUnlockInfo)
    }

    interface CustomAdCallback {
        fun onShow(ecpm: String)

        fun onError()

        fun onRewardVerify(result: DJXRewardAdResult)
    }

    enum class UnlockErrorStatus { CANCELED, AD_ERROR, REWARD_INVALID }
}
