package com.velmevan.passw.h5app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start (not part of the test command): Robolectric hosts the app as Android would, through its
 * Application class; this launches the manifest's MAIN/LAUNCHER activity and prints the visible texts
 * of its window and of each dialog shown on it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = App.instance
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        println("== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("== dialog")
            printTexts(dialog.window!!.decorView)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text.trim())
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
