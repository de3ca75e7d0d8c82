// Stand-in for the drama content SDK (com.bytedance.sdk.djx) and its server, which no registry here
// serves: dramas and favourites are kept in memory and widgets are plain fragments.
package com.bytedance.sdk.djx

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama

object DJXSdk {
    private val dramas = HashMap<Long, DJXDrama>()
    private val favorites = ArrayList<DJXDrama>()

    interface Callback<T> {
        fun onSuccess(data: T)

        fun onError(code: Int, msg: String?)
    }

    /** The drama with [id] as the server keeps it: ten episodes, the first three free. */
    fun drama(id: Long) = dramas.getOrPut(id) {
        DJXDrama(id, title = "短剧 $id", total = 10, freeSet = 3, lockSet = 7, createTime = System.currentTimeMillis())
    }

    fun createVideoFeed() = DJXWidget(null, null)

    fun createDramaFeed(listener: IDJXDramaUnlockListener) = DJXWidget(drama(1), listener)

    fun createDramaDetail(id: Long, listener: IDJXDramaUnlockListener) = DJXWidget(drama(id), listener)

    fun createDramaHome(listener: IDJXDramaUnlockListener) = DJXWidget(drama(1), listener)

    /** Adds the drama to the favourites, newest first, or takes it out again. */
    fun favor(drama: DJXDrama) {
        drama.isFavor = !drama.isFavor
        if (drama.isFavor) {
            drama.favoriteTime = System.currentTimeMillis()
            drama.favoriteCount++
            favorites.add(0, drama)
        } else {
            drama.favoriteCount--
            favorites.remove(drama)
        }
    }

    /** Page [page] (from 0) of [count] favourites. */
    fun getFavorList(page: Int, count: Int, callback: Callback<List<DJXDrama>>) {
        if (page < 0 || count <= 0) return callback.onError(400, "invalid page $page or count $count")
        callback.onSuccess(favorites.drop(page * count).take(count))
    }
}
