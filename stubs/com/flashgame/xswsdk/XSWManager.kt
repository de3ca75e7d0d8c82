// Stand-in for the XSW task-wall SDK, which no registry here serves: it logs the request and opens nothing.
package com.flashgame.xswsdk

import android.content.Context
import android.util.Log

object XSWManager {
    @JvmStatic
    fun open(context: Context, userId: String) {
        Log.i("XSWManager", "open userId=$userId")
    }
}
