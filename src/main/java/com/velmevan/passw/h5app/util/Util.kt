/*
 * Reads the version name and version code of an installed package through
 * DeviceUtil.getPackageInfo, falling back to a caller-given default when no package info comes
 * back. The two-argument overloads use the calling app's own package.
 */
package com.velmevan.passw.h5app.util

import android.content.Context

import com.fl.saas.config.utils.DeviceUtil

object Util {

    fun getVersionName(context: Context?, packageName: String?, defaultVersionName: String?): String {
        val packageInfo = DeviceUtil.getPackageInfo(context, packageName)
        // With no package info and a null default, the !! throws a NullPointerException.
        return if (packageInfo != null) packageInfo.versionName else defaultVersionName!!
    }

    fun getVersionName(context: Context, defaultVersionName: String?): String =
        Util.getVersionName(
            context,
            context.packageName,
            defaultVersionName
        )

    fun getVersionCode(context: Context?, packageName: String?, defaultVersionCode: Int): Int {
        val packageInfo = DeviceUtil.getPackageInfo(context, packageName)
        return packageInfo?.versionCode ?: defaultVersionCode
    }

    fun getVersionCode(context: Context, defaultVersionCode: Int) =
        Util.getVersionCode(context, context.packageName, defaultVersionCode)
}
