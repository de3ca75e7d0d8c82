// Stand-in for the reward-video ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
package com.bytedance.sdk.openadsdk

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

enum class TTAdLoadType { LOAD }

/** What an ad request asks for. */
class AdSlot private constructor(
    val codeId: String?,
    val userID: String?,
    val mediationAdSlot: MediationAdSlot?,
    val adLoadType: TTAdLoadType?
) {
    class Builder {
        private var codeId: String? = null
        private var userID: String? = null
        private var mediationAdSlot: MediationAdSlot? = null
        private var adLoadType: TTAdLoadType? = null

        fun setCodeId(codeId: String?) = apply { this.codeId = codeId }

        fun setUserID(userID: String?) = apply { this.userID = userID }

        fun setMediationAdSlot(mediationAdSlot: MediationAdSlot?) = apply { this.mediationAdSlot = mediationAdSlot }

        fun setAdLoadType(adLoadType: TTAdLoadType?) = apply { this.adLoadType = adLoadType }

        fun build() = AdSlot(codeId, userID, mediationAdSlot, adLoadType)
    }
}
