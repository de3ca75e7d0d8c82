// Stand-in for the ad mediation SDK (com.evlavio.main), which no registry here serves: each request is
// filled at once with a plain placeholder ad. It must be started first: a load before startWithAppId fails.
// It reaches no network.
package com.evlavio.main

import android.app.Activity
import android.content.Context

import com.evlavio.main.tn.MKError
import com.evlavio.main.tn.MKInterstitialAd
import com.evlavio.main.tn.MKRewardAd
import com.evlavio.main.tn.MKSplashAd
import com.evlavio.main.tn.SplashAdListener

object TurboAd {
    /** The application that started the SDK: a new process (application) starts unstarted. */
    private var startedIn: Context? = null

    fun startWithAppId(context: Context, appId: String) {
        startedIn = context.applicationContext
        TurboLog.d("started with $appId")
    }

    /** The error of a load before startWithAppId, or null once started. */
    internal fun notStarted(context: Context) =
        if (startedIn === context.applicationContext) null else MKError(2001, "SDK not started: call startWithAppId first")

    fun createSplashAd(activity: Activity, placementId: String, listener: SplashAdListener) =
        MKSplashAd(activity, placementId, listener)

    fun createInterstitialAd(activity: Activity, placementId: String) = MKInterstitialAd(activity, placementId)

    fun createRewardAd(activity: Activity, placementId: String, userId: String, userData: String?) =
        MKRewardAd(activity, placementId, userId, userData)
}
