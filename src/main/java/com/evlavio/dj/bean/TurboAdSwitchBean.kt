/*
 * Immutable record of an Int init, a String pid and a Long gap.
 */
package com.evlavio.dj.bean

data class TurboAdSwitchBean (
    val init: Int,
    val pid: String,
    val gap: Long
)
