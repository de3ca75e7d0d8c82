/*
 * Extension helpers for Android views: a data-binding adapter that loads an image URL into an
 * ImageView with Glide, a short toast helper, and inline generic helpers that inflate a layout or
 * set it as content and return its typed ViewDataBinding. All the binding helpers go through
 * DataBindingUtil. They differ only in where the LayoutInflater or content view comes from.
 */
package com.velmevan.video.ext

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * Layout XML uses this through the android:bind_imageUrl attribute. With requireAll = false it
 * runs for that single attribute. The url may be null and is handed to Glide as is.
 */
@BindingAdapter(requireAll = false, value = ["android:bind_imageUrl"])
fun imagePath(imageView: ImageView, url: String?) {
    // DiskCacheStrategy.ALL keeps both the fetched data and the transformed image on disk, and
    // centerCrop fills the view.
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
    // The request is tied to the view's context. Cross-fade enabled means the old drawable fades
    // out while the new one fades in.
    Glide.with(imageView.context).load(url).apply(options)
        .transition(
            DrawableTransitionOptions.with(
                DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
            )
        )
        .into(imageView)
}

fun Context.toast(text : CharSequence){
    Toast.makeText(this,text, Toast.LENGTH_SHORT).show()
}
/**
 * T must match the binding class generated for layoutId, because the result is returned as T.
 */
inline fun <reified T : ViewDataBinding> Activity.forContentView(
    @LayoutRes layoutId: Int
): T = DataBindingUtil.setContentView(
    this, layoutId
)

/**
 * When attach is false, which is the default, the root is not added to parent, and parent only
 * supplies layout params.
 */
inline fun <reified T : ViewDataBinding> Context.binding(
    @LayoutRes layoutId: Int, parent: ViewGroup? = null, attach: Boolean = false
): T = DataBindingUtil.inflate<T>(
    LayoutInflater.from(this), layoutId, parent, attach
)

/**
 * This calls requireActivity(), so calling it before the fragment is attached throws
 * IllegalStateException.
 */
inline fun <reified T : ViewDataBinding> Fragment.binding(
    @LayoutRes layoutId: Int, parent: ViewGroup? = null, attach: Boolean = false
): T = DataBindingUtil.inflate<T>(
    LayoutInflater.from(
        requireActivity()
    ), layoutId, parent, attach
)
