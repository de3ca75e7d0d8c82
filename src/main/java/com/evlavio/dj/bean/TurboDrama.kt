/*
 * Immutable record of one drama that mixes plain fields with cover images and per-episode statuses
 * from the djx SDK model types.
 */
package com.evlavio.dj.bean

import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXImage

/**
 * The two SDK lists, scriptName, scriptAuthor and icpNumber may be null, and equals and copy cover
 * every field.
 */
data class TurboDrama(
    val id: Long,
    val title: String,
    val coverImage: String,
    val coverImages2: List<DJXImage>?,
    val status: Int,
    val total: Int,
    val episodeStatusList: List<DJXEpisodeStatus>?,
    val index: Int,
    val type: String,
    val typeId: Int,
    val desc: String,
    val scriptName: String?,
    val scriptAuthor: String?,
    val createTime: Long,
    val actionTime: Long,
    val freeSet: Int,
    val lockSet: Int,
    val icpNumber: String?,
    val isFavor: Boolean,
    val favoriteTime: Long,
    val favoriteCount: Long,
    val levelLabel: Int,
    val isPotential: Boolean,
)
