package com.evlavio.dj.constants

object TurboDJConfig {
    /** How many locked episodes one unlock opens. */
    const val DJX_LOCK_SET = 1
}
