// Stand-in for the drama content SDK (com.bytedance.sdk.djx), which no registry here serves.
package com.bytedance.sdk.djx

/** What the app's own reward ad gave: [isSuccess] unlocks the episodes. */
class DJXRewardAdResult(val isSuccess: Boolean)
