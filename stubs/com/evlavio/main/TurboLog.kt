// Stand-in for the ad mediation SDK's log (com.evlavio.main), which no registry here serves.
package com.evlavio.main

import android.util.Log

object TurboLog {
    private const val TAG = "TurboLog"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
