package androidx.databinding

import android.view.View

import com.velmevan.passw.h5app.R
import com.velmevan.passw.h5app.databinding.ActivityBrowserBinding
import com.velmevan.passw.h5app.databinding.ActivityMainBinding
import com.velmevan.passw.h5app.databinding.ActivitySplashBinding
import com.velmevan.passw.h5app.databinding.DialogAgreementBinding
import com.velmevan.video.databinding.ActivityFavorBinding
import com.velmevan.video.databinding.ItemFavorListBinding

/**
 * What the data-binding compiler would generate: DataBindingUtil asks it for the binding of each
 * layout of both R packages (they share one res folder, so their ids are the same).
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_splash -> ActivitySplashBinding(view)
            R.layout.dialog_agreement -> DialogAgreementBinding(view)
            R.layout.activity_main -> ActivityMainBinding(view)
            R.layout.activity_browser -> ActivityBrowserBinding(view)
            R.layout.activity_favor -> ActivityFavorBinding(view)
            R.layout.item_favor_list -> ItemFavorListBinding(view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
