// Stand-in for the DuoYou task-wall SDK, which no registry here serves: it logs the request and opens nothing.
package com.duoyou.task.openapi

import android.content.Context
import android.util.Log

class DyAdApi private constructor() {
    fun jumpAdList(context: Context, userId: String, type: Int) {
        Log.i("DyAdApi", "jumpAdList userId=$userId type=$type")
    }

    companion object {
        private val api = DyAdApi()

        @JvmStatic
        fun getDyAdApi() = api
    }
}
