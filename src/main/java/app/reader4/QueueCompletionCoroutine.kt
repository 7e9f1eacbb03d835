package app.reader4

import app.epub.Locator
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when the read-aloud queue of the shown pages is done: with auto page turn on, the reader
 * moves on to the next pages.
 */
class QueueCompletionCoroutine(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        queueCompletionCoroutine(activity)
    }
}

private suspend fun queueCompletionCoroutine(activity: EpubActivity) {
    val wishlistToggle = activity.downloadRepository.getWishlistFlag()
    // Only an explicit false returns here; a null flag carries on.
    if (wishlistToggle == false) return
    
    val currentFragment = activity.pager().nextFragment
    val pageList = currentFragment?.pageList
    // With no next fragment or an empty page list there is nothing to jump to.
    if (pageList.isNullOrEmpty()) return
    
    // The next fragment's last page index picks the reading-order link.
    val finalPage = activity.session().publication.readingOrder[pageList.last() as Int]
    
    AppLog.logDebugWithTag("SMIL", "Chapter Flow onQueueCompletion")

    Locator.fromLink(finalPage, finalPage.title ?: "")?.let {
        // The jump is not pushed to history and is not animated.
        activity.goToLocator(
            it, 
            animated = false
        )
    }
}
