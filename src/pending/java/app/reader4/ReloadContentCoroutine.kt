package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlin.reflect.g0_2

/**
 * Resets the counting state and republishes the locators of the visible page.
 */
class ReloadContentCoroutine(
    private val activity: EpubActivity
) {

    suspend fun run() {
        // The counter is reset only when a book id is set.
        when(val sub = activity.bookId) {
            null -> Unit
            else -> activity.viewModel.readerRepository.updateCounter(sub, null)
        }
        activity.viewModel.onAnchorsUpdated(null)
        activity.viewModel.onCountingResultsUpdated(null)

        // userSettings is lateinit; it is skipped while not yet initialized
        when (val sub = runCatching { activity.userSettings }.getOrNull()) {
            null -> Unit
            else -> {
                // The counting web view gets the config only when user properties exist.
                if(sub.hasUserProperties()) activity.countingWebView?.onReaderConfigChanged(sub.userProperties)
            }
        }
        // Visible locators are published from the current fragment before the page web views are
        // cleared; with no fragment, they are only cleared.
        when(val fragment = activity.pager().currentFragment) {
            null -> g0_2.C(activity.pager(), WebViewAction.CLEAR_ALL)
            else -> {
                val currentLinks = activity.loadFragmentLinks(fragment)
                activity.viewModel.publishVisibleLocators(currentLinks)
                g0_2.C(activity.pager(), WebViewAction.CLEAR_ALL)
            }
        }
    }
}
