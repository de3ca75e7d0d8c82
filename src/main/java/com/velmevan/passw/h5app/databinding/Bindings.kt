/*
 * Holds the views of each H5 app layout, each looked up by id when the binding is constructed.
 * LayoutBinding gives every subclass an empty variable and binding cycle, so executing or
 * invalidating one changes nothing. DataBinderMapperImpl creates these bindings by layout id when
 * DataBindingUtil inflates a layout.
 */
package com.velmevan.passw.h5app.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import com.tencent.smtt.sdk.WebView
import com.velmevan.passw.h5app.R

/**
 * What the data-binding compiler generates for a layout without variables: the root and the views
 * found by id. Layouts with variables override setVariable, executeBindings and the pending state.
 */
abstract class LayoutBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {
    init {
        // Stores this binding in the root view's tag, where DataBindingUtil looks for it when
        // asked for a view's binding.
        setRootTag(root)
    }

    /**
     * There are no observed fields, so a change never leads to a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    /**
     * Always false, since these layouts have nothing to bind.
     */
    override fun hasPendingBindings() = false
}

class ActivitySplashBinding(root: View) : LayoutBinding(root) {
    /**
     * findViewById runs once, here. If the id is missing, construction throws, because the
     * non-null property type rejects a null result.
     */
    val flContainer: FrameLayout = root.findViewById(R.id.flContainer)
}

class DialogAgreementBinding(root: View) : LayoutBinding(root) {
    val tvTop: TextView = root.findViewById(R.id.tvTop)
    val tvCancel: TextView = root.findViewById(R.id.tvCancel)
    val tvSure: TextView = root.findViewById(R.id.tvSure)
}

class ActivityMainBinding(root: View) : LayoutBinding(root) {
    val rlContainer: LinearLayout = root.findViewById(R.id.rlContainer)
}

class ActivityBrowserBinding(root: View) : LayoutBinding(root) {
    val rlTitle: RelativeLayout = root.findViewById(R.id.rlTitle)
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    /**
     * This is the X5 WebView, not android.webkit.WebView. Tests reach the system view through its
     * view property.
     */
    val webView: WebView = root.findViewById(R.id.webView)
}
