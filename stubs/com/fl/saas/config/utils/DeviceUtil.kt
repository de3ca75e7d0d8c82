// Stand-in for the ad SDK's DeviceUtil (com.fl.saas), which no registry here serves: package info from the
// PackageManager.
package com.fl.saas.config.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object DeviceUtil {
    /** The package's info, or null when there is none. */
    @JvmStatic
    fun getPackageInfo(context: Context?, packageName: String?): PackageInfo? = try {
        context!!.packageManager.getPackageInfo(packageName!!, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
