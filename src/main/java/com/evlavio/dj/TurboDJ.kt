/*
 * Opens the drama SDK's screens in a fragment container and fetches the user's favourite dramas.
 * Each load method builds a widget from DJXSdk and passes it to show. show remembers that widget
 * and swaps it into the container, and onDestroy releases only the widget remembered last.
 * Favourites come back through callbacks, converted from the SDK's drama type into TurboDrama
 * before they reach the caller.
 */
package com.evlavio.dj

import androidx.fragment.app.FragmentActivity

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.evlavio.dj.bean.TurboDrama

/**
 * The short-drama entry points: each load puts the drama SDK's widget into the container and hands
 * it the unlock listener.
 */
object TurboDJ {
    /**
     * The widget passed to show most recently. It is null before any load and after onDestroy.
     */
    private var widget: DJXWidget? = null

    /** The short-video feed. */
    fun loadVideo(activity: FragmentActivity, containerId: Int) =
        show(activity, containerId, DJXSdk.createVideoFeed())

    /** The drama feed. */
    fun loadDJ(activity: FragmentActivity, containerId: Int, lock: IDJXDramaUnlockListener) =
        show(activity, containerId, DJXSdk.createDramaFeed(lock))

    /** The drama with [id]. */
    fun loadDJById(id: Long, activity: FragmentActivity, containerId: Int, lock: IDJXDramaUnlockListener) =
        show(activity, containerId, DJXSdk.createDramaDetail(id, lock))

    /**
     * The drama home page, with [lock] passed to the SDK the same way as for the other drama
     * widgets.
     */
    fun loadDramaHomePage(activity: FragmentActivity, containerId: Int, lock: IDJXDramaUnlockListener) =
        show(activity, containerId, DJXSdk.createDramaHome(lock))

    /** Releases the widget loaded last. */
    fun onDestroy() {
        widget?.destroy()
        // Cleared so that a second onDestroy call does nothing.
        widget = null
    }

    fun getDJFavorList(
        page: Int,
        count: Int,
        onSuccess: (MutableList<TurboDrama>) -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        // [page] and [count] go to the SDK unchanged. The result arrives later through one of the
        // two lambdas, not as a return value.
        DJXSdk.getFavorList(page, count, object : DJXSdk.Callback<List<DJXDrama>> {
            // Each SDK drama becomes a TurboDrama, kept in the same order and collected into a new
            // mutable list.
            override fun onSuccess(data: List<DJXDrama>) = onSuccess(data.mapTo(ArrayList()) { it.toTurboDrama() })

            override fun onError(code: Int, msg: String?) = onError(code, msg)
        })
    }

    private fun show(activity: FragmentActivity, containerId: Int, widget: DJXWidget) {
        this.widget = widget
        // replace removes whatever fragments the container held, so the new widget is the only one
        // shown there. commit schedules the transaction instead of running it at once.
        activity.supportFragmentManager.beginTransaction().replace(containerId, widget).commit()
    }

    /**
     * Copies the fields by position into TurboDrama's constructor, so this argument order must
     * match the constructor's parameter order.
     */
    private fun DJXDrama.toTurboDrama() = TurboDrama(
        id, title, coverImage, coverImages2, status, total, episodeStatusList, index, type, typeId, desc,
        scriptName, scriptAuthor, createTime, actionTime, freeSet, lockSet, icpNumber, isFavor, favoriteTime,
        favoriteCount, levelLabel, isPotential
    )
}
