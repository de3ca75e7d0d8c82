package com.velmevan.passw.h5app.ext

import android.content.Context
import android.widget.Toast

import com.tencent.smtt.sdk.WebView

fun Context.toast(text: CharSequence?) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/**
 * Calls the page's JavaScript function [name] with [args]: strings are quoted and escaped, numbers
 * and booleans go as they are. loadJsFun("onRewardAdLoadError", 1, "a'b") runs
 * onRewardAdLoadError(1,'a\'b').
 */
fun WebView.loadJsFun(name: String, vararg args: Any) {
    val params = args.joinToString(",") {
        if (it is Number || it is Boolean) it.toString()
        else "'" + it.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'"
    }
    evaluateJavascript("$name($params)", null)
}
