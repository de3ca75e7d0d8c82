package com.velmevan.passw.h5app

import android.content.Context

/**
 * Values that must survive a restart, kept in the app's SharedPreferences.
 */
object CacheUtil {
    private val preferences
        get() = App.getInstance().getSharedPreferences("cache", Context.MODE_PRIVATE)

    @JvmStatic
    fun get(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    @JvmStatic
    fun put(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
