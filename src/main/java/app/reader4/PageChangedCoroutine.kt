/*
 * Handles a page change. It logs the counting state, then works out the page offset and the spread
 * selection for the chapter. If the shown fragment is not detached, it updates the bottom page
 * indicator, may load a page image, and then updates the label and title and notifies the
 * activity.
 */
package app.reader4

import app.log.AppLog
import app.pager.ReaderFragmentApi
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import progress.sync.ProgressLog
import app.navigation3.DoublePage

internal suspend fun pageChangedCoroutine(
    activity: EpubActivity,
    chapterIndex: Int,
    currentFragment: ReaderFragmentApi
) {
    ProgressLog.logProgress("EpA: onPageChanged triggered with chapterPageIndex=" + activity.currentPagePosition, null)
    // The chapter index is resolved twice. With false it gives the offset used in the label, and
    // with true it gives the value passed to pageSelectionFor.
    val pageOffset = activity.positionInBook(chapterIndex, false)
    val spreadMode = activity.pageSelectionFor(activity.positionInBook(chapterIndex, true))

    // Without counting results the total is 0 and the per-chapter lookups log null.
    val totalPageCount = activity.viewModel.countingResults?.pageCount ?: 0
    val pageCountPerChapter = activity.viewModel.countingResults?.pagesByIndex
    val chapterLength = "pages in chapter ${pageCountPerChapter?.get(activity.currentChapterIndex)}"
    // Example: chapter 2, position 4, offset 37, count 120, 10 pages gives "onPageChanged c=2 cp=4
    // 37/120 (5/10)". The zero-based position is shown plus one.
    val countingStatePageNumbers = "onPageChanged c=${activity.currentChapterIndex} cp=${activity.currentPagePosition} " +
            "${pageOffset}/${activity.viewModel.countingResults?.pageCount} " +
            "(${activity.currentPagePosition + 1}/${pageCountPerChapter?.get(activity.currentChapterIndex)})"

    AppLog.logInfoWithTag("READER", chapterLength)
    AppLog.logInfoWithTag("READER", countingStatePageNumbers)
    ProgressLog.logProgress("EpA: $chapterLength", null)
    ProgressLog.logProgress("EpA: $countingStatePageNumbers", null)

    val shownFragment = activity.pager().currentFragment
    // Only a fragment that is known to be detached stops here; a null fragment carries on.
    if (shownFragment?.isAttached == false) {
        return
    }
    activity.bottomController().updatePageIndicator(ProductShort_OLD.Format.ePub, activity.isTextViewMode(), spreadMode, totalPageCount, spreadMode is DoublePage, activity.resources.configuration.orientation, activity.currentLocator(null))

    if (!activity.isLocal && activity.isTranslationsLoaded()) {
        // Example: "text/ch03.xhtml" becomes "ch03.xhtml", which is then looked up as a page.
        // Nothing is loaded without a loan id.
        val hrefStripped = activity.currentResourceHref()?.substringAfterLast("/")
        if (hrefStripped != null) {
            activity.downloadable?.loanId?.let { loanId ->
                activity.bottomController().loadPageImage(activity.coverRequest, loanId, activity.reflowRepository.getPageForChapter(hrefStripped), false)
            }
        }
    }
    activity.updatePageLabel(pageOffset, totalPageCount)
    activity.updateTitle()
    activity.onFragmentPageChanged(currentFragment)
}
