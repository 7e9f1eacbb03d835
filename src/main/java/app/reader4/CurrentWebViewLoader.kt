package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Reapplies page settings to the pager's current fragment's web view, doing nothing when either is
 * null.
 */
class CurrentWebViewLoader internal constructor(private val activity: EpubActivity) {
    suspend fun run() {
        activity.pager().currentFragment?.currentWebView?.applyPageSettings()
    }
}
