// Stand-in for the drama content SDK (com.bytedance.sdk.djx), which no registry here serves: its data types.
package com.bytedance.sdk.djx.model

class DJXImage(val url: String, val width: Int, val height: Int)

class DJXEpisodeStatus(val index: Int, val isLocked: Boolean)

/** A drama as the server sends it; [index] is the episode being played. */
class DJXDrama(
    val id: Long,
    var title: String = "",
    var coverImage: String = "",
    var coverImages2: List<DJXImage>? = null,
    var status: Int = 0,
    var total: Int = 0,
    var episodeStatusList: List<DJXEpisodeStatus>? = null,
    var index: Int = 1,
    var type: String = "",
    var typeId: Int = 0,
    var desc: String = "",
    var scriptName: String? = null,
    var scriptAuthor: String? = null,
    var createTime: Long = 0,
    var actionTime: Long = 0,
    var freeSet: Int = 0,
    var lockSet: Int = 0,
    var icpNumber: String? = null,
    var isFavor: Boolean = false,
    var favoriteTime: Long = 0,
    var favoriteCount: Long = 0,
    var levelLabel: Int = 0,
    var isPotential: Boolean = false,
)

enum class DJXDramaUnlockMethod { METHOD_AD }

/** The app's answer to an unlock: [lockSet] episodes of [id], by [method], or [cancelUnlock]. */
class DJXDramaUnlockInfo(
    val id: Long,
    val lockSet: Int,
    val method: DJXDramaUnlockMethod,
    val cancelUnlock: Boolean
)
