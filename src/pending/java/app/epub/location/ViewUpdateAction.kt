/*
 * The single untyped argument is cast according to kind: a nullable ToolbarInfos for 0, ignored
 * for 1, and a Boolean for every other value. A null ToolbarInfos leaves the toolbar unchanged.
 */
package app.epub.location

import android.view.View
import android.widget.ProgressBar
import app.reflow.ToolbarInfos
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.bravato.BorrowBoxLibrary.R

/**
 * Callback for the toolbar texts (0), the dialog dismissal (1) and the counting progress bar (other).
 */
class ViewUpdateAction(
    private val kind: Int,
    private val activity: R2EpubActivity
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val toolbarInfos = p1 as ToolbarInfos?
                if (toolbarInfos != null) {
                    activity.binding.toolbar.setTitle(toolbarInfos.title)
                    activity.binding.toolbar.setSubtitle(toolbarInfos.subtitle)
                }
            }
            1 -> {
                activity.isDialogDismissed = true
            }
            else -> {
                // The argument must be a non-null Boolean for this cast to succeed.
                val isCounting = p1 as Boolean
                val progressBar = activity.findViewById<ProgressBar>(R.id.inner_counting_progress)
                // The bar is looked up on every call; if the layout lacks it, the call does
                // nothing.
                if (progressBar != null) {
                    // A hidden bar is gone, so it takes no space.
                    progressBar.setVisibility(if (isCounting) View.VISIBLE else View.GONE)
                }
            }
        }
    }
}
