/*
 * Holds the bindings for the video module's favourites screen and its list row. The row binding
 * keeps a pending flag. Setting data marks the row pending and requests a rebind, and
 * executeBindings later copies the title and cover into the views and clears the flag.
 */
package com.velmevan.video.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evlavio.dj.bean.TurboDrama
import com.velmevan.passw.h5app.databinding.LayoutBinding
import com.velmevan.video.R
import com.velmevan.video.ext.imagePath

class ActivityFavorBinding(root: View) : LayoutBinding(root) {
    val rcvList: RecyclerView = root.findViewById(R.id.rcvList)
}

/**
 * item_favor_list with its variable data: tvTitle shows data.title and ivCover is bound through
 * android:bind_imageUrl to data.coverImage.
 */
class ItemFavorListBinding(root: View) : LayoutBinding(root) {
    val ivCover: ImageView = root.findViewById(R.id.ivCover)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    /**
     * Starts true, so the first executePendingBindings binds even if data was never set.
     */
    private var pending = true

    var data: TurboDrama? = null
        set(value) {
            field = value
            invalidateAll()
        }

    override fun executeBindings() {
        pending = false
        tvTitle.text = data?.title
        // With null data, the title is cleared and imagePath receives a null path.
        imagePath(ivCover, data?.coverImage)
    }

    override fun invalidateAll() {
        pending = true
        // requestRebind schedules executeBindings for later instead of running it now.
        requestRebind()
    }

    override fun hasPendingBindings() = pending
}
