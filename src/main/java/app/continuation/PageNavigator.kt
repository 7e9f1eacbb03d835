package app.continuation

import app.navigation.Direction
import app.navigation3.DoublePage
import app.navigation3.SinglePage
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.pspdfkit.annotations.actions.GoToAction
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.g0_2
import java.lang.ref.WeakReference

/**
 * Every method looks up the activity first and returns without doing anything once it is gone or
 * was never set.
 */
class PageNavigator {
    /**
     * A weak reference, so this navigator does not keep the reader activity alive; clearing it
     * makes every call a no-op.
     */
    var activityRef: WeakReference<PDFReaderActivity>? = null

    /**
     * @Brief
     *      - Perform page navigation through outline actions
     *          - Depending to direction gives you the behavior
     * @Params
     *      - @direction
     *          - Indicate if is Next or Prev page
     */
    suspend fun jumpToOutline(direction: Direction) {
        val activity = getActivity() ?: return

        // A negative current index is treated as page 0, so PREV then finds nothing and NEXT
        // searches from the start.
        val pageIndex = max(0, activity.currentPageIndex())
        val outlines = activity.outlineElements()
            .filter {
                when(direction) {
                    // Only entries strictly before (PREV) or after (NEXT) the current page are
                    // kept, so an entry on the current page is never the target.
                    Direction.PREV -> it.action != null && it.action != null && (it.action as GoToAction).pageIndex < pageIndex
                    else -> it.action != null && it.action != null && (it.action as GoToAction).pageIndex > pageIndex
                }
            }
            .sortedBy {
                (it.action as GoToAction).pageIndex
            }
        // The list is sorted ascending, so the last entry is the nearest earlier one and the first
        // is the nearest later one; an empty list means no navigation.
        when (direction) {
            Direction.PREV -> outlines.lastOrNull()?.let { activity.navigate(it.action as GoToAction, false) }
            else -> outlines.firstOrNull()?.let { activity.navigate(it.action as GoToAction, false) }
        }
    }

    fun getActivity(): PDFReaderActivity? = activityRef?.get()

    /**
     * @Brief
     *      - Perform page navigation using common action
     * @Params
     *      - @direction
     *          - Indicate if is Next or Prev page
     */
    suspend fun jumpToAdjacentPage(direction: Direction) {
        val activity = getActivity() ?: return
        val pdfFragment = activity.pdfFragment ?: return

        // The result is matched as SinglePage or DoublePage, which decides whether the step is one
        // page or a whole spread.
        when (val pageSpread = g0_2.getPageSpread(pdfFragment, activity.displayedPageIndex())) {
            is SinglePage -> {
                val pageIndex = when (direction) {
                    // Clamped to 0..pageCount-1, so stepping past either end stays on the end
                    // page.
                    Direction.PREV -> max(0, activity.currentPageIndex() - 1)
                    Direction.NEXT -> min(activity.pageCount() - 1, activity.currentPageIndex() + 1)
                }

                // At the first or last page the clamped index equals the current one and no
                // navigation is issued.
                if (activity.currentPageIndex() != pageIndex) {
                    activity.navigate(GoToAction(pageIndex), false)
                }
            }
            is DoublePage -> {
                val pageIndex = when (direction) {
                    // Spreads step by two from the left page; with the left page at 4, PREV gives
                    // 2 and NEXT gives 6. With 7 pages and the left page at 6, NEXT stays at 6.
                    Direction.PREV -> max(0, pageSpread.pageIndexLeft - 2)
                    Direction.NEXT -> min(activity.pageCount() - 1, pageSpread.pageIndexLeft + 2)
                }

                if (activity.currentPageIndex() != pageIndex) {
                    activity.navigate(GoToAction(pageIndex), false)
                }
            }
        }
    }

    /**
     * @Brief
     *      - Perform page navigation to @index
     *      - Stays within the current spread when it already shows that page
     * @Params
     *      - @index
     *          - It is the page index to reach.
     */
    fun scrollToPage(index: Int) {
        val activity = getActivity() ?: return
        val pdfFragment = activity.pdfFragment ?: return

        val pageSpread = g0_2.getPageSpread(pdfFragment, GoToAction(index).pageIndex)
        if (pageSpread is SinglePage) {
            activity.navigate(GoToAction(index), true)
        } else if (pageSpread is DoublePage) {
            val pageCurrentSpread = g0_2.getPageSpread(pdfFragment, activity.currentPageIndex())
            // True when the target is already on screen in the current spread.
            val adjacent = when (pageCurrentSpread) {
                is SinglePage -> index == pageCurrentSpread.pageIndex
                is DoublePage -> index == pageCurrentSpread.pageIndexLeft || index == pageCurrentSpread.pageIndexRight
                else -> false
            }

            if (adjacent) {
                // Moving inside the visible spread instead of doing a full navigation.
                activity.navigateInSpread(GoToAction(index), true)
            } else {
                activity.navigate(GoToAction(index), true)
            }
        }
    }

    /**
     * @Brief
     *      - Perform page navigation for the previous page history entry
     */
    suspend fun goToPreviousBookmark() {
        val activity = getActivity() ?: return
        activity.pdfFragment ?: return

        val pageHistory = activity.pageHistory()
        // Only steps back when an earlier entry exists; the index is lowered before currentPage()
        // is read, so the earlier entry is returned.
        val newIndex = if (pageHistory.pages.size != 0 && pageHistory.currentIndex > 0) {
            pageHistory.currentIndex--
            pageHistory.currentPage()
        } else {
            null
        }
        // Called even when the index did not change.
        pageHistory.onIndexChanged()

        newIndex?.let {
            scrollToPage(it)
        }
    }

    /**
     * @Brief
     *      - Perform page navigation for the next page history entry
     */
    suspend fun goToNextBookmark() {
        val activity = getActivity() ?: return
        activity.pdfFragment ?: return

        val pageHistory = activity.pageHistory()
        // With 3 entries and currentIndex 2 there is no next entry, so nothing scrolls.
        val newIndex = if (pageHistory.pages.size == 0 || pageHistory.currentIndex >= pageHistory.pages.size - 1)
            null
        else {
            pageHistory.currentIndex++
            pageHistory.currentPage()
        }
        pageHistory.onIndexChanged()

        newIndex?.let {
            scrollToPage(it)
        }
    }

    /**
     * @Brief
     *      - Perform page navigation for next page based on the mode layout
     */
    suspend fun nextPage() {
        jumpToAdjacentPage(Direction.NEXT)
    }

    /**
     * @Brief
     *      - Perform page navigation for previous page based on the mode layout
     */
    suspend fun previousPage() {
        jumpToAdjacentPage(Direction.PREV)
    }

    /**
     * @Brief
     *      - Perform page navigation for @index directly
     * @Params
     *      - @index
     *          - It is the page index to reach.
     */
    fun jumpToPage(index: Int) {
        val activity = getActivity() ?: return
        val pdfFragment = activity.pdfFragment ?: return

        val srcPageIndex = activity.displayedPageIndex()
        // Returns early when the target is already the displayed page.
        if (srcPageIndex == index) return

        val pageSpread = g0_2.getPageSpread(pdfFragment, index)

        if (pageSpread is SinglePage) {
            activity.navigate(GoToAction(index), true)
        } else if (pageSpread is DoublePage) {
            // When the displayed page is either page of the target spread, navigation stays within
            // that spread.
            if (srcPageIndex == pageSpread.pageIndexLeft || activity.displayedPageIndex() == pageSpread.pageIndexRight) {
                activity.navigateInSpread(GoToAction(index), true)
            } else {
                activity.navigate(GoToAction(index), true)
            }
        }
    }

    /**
     * @Brief
     *      - Hides the reader controls
     */
    suspend fun refreshPdfView() {
       val activity = getActivity() ?: return
       activity.hideControls()
    }

    /**
     * @Brief
     *      - Handles the navigation drawer visibility and scroll event
     */
    suspend fun openNavigationDrawer() {
        val activity = getActivity() ?: return
        // Controls are hidden before the drawer opens.
        if (activity.isControlsVisible()) activity.hideControls()
        val toc = activity.reflowRepository().findPageIndex(activity.currentPageIndex())
        // The list takes a 1-based page number, so index 0 is passed as 1.
        activity.binding().listNavigationView.setupNavigation(toc, activity.currentPageIndex() + 1)
        activity.binding().drawerLayout.openDrawer(activity.binding().listNavigationView)
    }
}
