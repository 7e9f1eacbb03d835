package app.reader4

import app.account.SyncRepository
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlin.jvm.internal.LocatorFactory

private suspend fun queueCompletionCoroutine(activity: EpubActivity) {
    val wishlistToggle = (activity.downloadRepository as SyncRepository).wishlistFlag()
    // Only an explicit false returns here; a null flag carries on.
    if (wishlistToggle == false) return
    
    val currentFragment = activity.chapterNavigator.getNextFragment()
    val pageList = currentFragment?.getPageList()
    // With no next fragment or an empty page list there is nothing to jump to.
    if (pageList.isNullOrEmpty()) return
    
    // The next fragment's last page index picks the reading-order link.
    val finalPage = activity.publicationHolder.content().readingOrder[pageList.last()]
    
    AppLog.logDebugWithTag("SMIL", "Chapter Flow onQueueCompletion")

    LocatorFactory.fromLink(finalPage, activity.publicationHolder.content().container.baseHref(), null)?.let {
        // The jump is not pushed to history and is not animated.
        activity.goToLocator(
            it, 
            pushToHistory = false, 
            animated = false
        )
    }
}
