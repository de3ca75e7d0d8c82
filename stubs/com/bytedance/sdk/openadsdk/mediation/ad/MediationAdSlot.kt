// Stand-in for the reward-video ad SDK's mediation types (com.bytedance.sdk.openadsdk.mediation), which no
// registry here serves.
package com.bytedance.sdk.openadsdk.mediation.ad

class MediationAdSlot private constructor(val extraObject: Map<String, Any>) {
    class Builder {
        private val extraObject = HashMap<String, Any>()

        fun setExtraObject(key: String, value: Any) = apply { extraObject[key] = value }

        fun build() = MediationAdSlot(extraObject)
    }
}

/** Which network served the ad shown, and at what eCPM. */
class MediationAdEcpmInfo(val sdkName: String?, val ecpm: String?)

class MediationRewardManager(val showEcpm: MediationAdEcpmInfo?)
