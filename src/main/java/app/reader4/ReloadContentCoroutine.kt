package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlin.reflect.g0_2
import app.epub.Locator
import app.pager.ReaderFragmentApi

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
            null -> g0_2.forEachWebView(activity.pager(), WebViewAction.CLEAR_ALL)
            else -> {
                val currentLinks = activity.loadFragmentLinks(fragment)
                activity.viewModel.publishVisibleLocators(currentLinks)
                g0_2.forEachWebView(activity.pager(), WebViewAction.CLEAR_ALL)
            }
        }
    }
}

/**
 * Locators of the anchors whose elements are on screen in [fragment] (the current page when null):
 * those of its resource whose fragment id is among the web view's visible element ids.
 */
suspend fun EpubActivity.loadFragmentLinks(fragment: ReaderFragmentApi?): List<Locator> {
    val page = fragment ?: pager().currentFragment ?: return emptyList()
    val ids = visibleElementIds(page)
    val href = page.href
    return viewModel.mergedLocators.filter { locator ->
        (href == null || href.contains(locator.href.substringBefore("#", locator.href))) &&
            locator.locations?.fragment in ids
    }
}
