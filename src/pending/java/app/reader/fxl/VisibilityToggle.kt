/*
 * Shows, hides or flips one page view of a fixed-layout navigator, chosen by kind.
 */
package app.reader.fxl

import android.view.View
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout

class VisibilityToggle(
    private val kind: Int,
    private val layout: R2FXLLayout
) : (Boolean?) -> Unit {
    override fun invoke(visible: Boolean?) {
        when (kind) {
            // Kinds 0 and 1 pick the double binding's two views and any other kind the single one;
            // the !! throws if that binding is null.
            REFLOW_LOADED -> layout.doubleBinding!!.primaryView.toggle(visible)
            REFLOW_PRELOADED -> layout.doubleBinding!!.secondaryView.toggle(visible)
            else -> layout.singleBinding!!.view.toggle(visible)
        }
    }

    // An explicit value wins; null flips the current visibility.
    private fun View.toggle(override: Boolean?) {
        when {
            override == true -> visibility = View.VISIBLE
            // INVISIBLE keeps the view's space; with null, a GONE view counts as not visible and
            // becomes VISIBLE.
            override == false -> visibility = View.INVISIBLE
            visibility == View.VISIBLE -> visibility = View.INVISIBLE
            else -> visibility = View.VISIBLE
        }
    }

    private companion object {
        private const val REFLOW_LOADED = 0
        private const val REFLOW_PRELOADED = 1
    }
}
