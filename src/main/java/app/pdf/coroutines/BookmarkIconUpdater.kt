/*
 * Refreshes the PDF reader's bookmark indicators for the page or spread on screen. The updater
 * asks g0_2.getPageSpread for the spread holding the activity's current page. It looks each shown
 * page up among the loaded bookmarks with TocResolver.findUserBookmark. It then makes each page's
 * bookmark drawable fully opaque or fully transparent, and swaps the menu icon between the minus
 * and plus-outline drawables.
 */
package app.pdf.coroutines

import androidx.core.content.ContextCompat
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.bravato.BorrowBoxLibrary.R
import com.pspdfkit.ui.PdfFragment
import kotlin.reflect.g0_2
import app.toc.TocResolver
import app.navigation3.DoublePage
import app.navigation3.PageSide
import app.navigation3.SinglePage

class BookmarkIconUpdater(
    private val fragment: PdfFragment,
    private val activity: PDFReaderActivity,
) {
    suspend fun update() {
        val currentPage = activity.currentPage
        // Only single and double spreads are handled; any other spread result leaves the icon and
        // the drawables unchanged.
        when (val spread = g0_2.getPageSpread(fragment, currentPage)) {
            is SinglePage -> {
                val toDelete = activity.loadBookmarks()
                val bookmark = TocResolver.findUserBookmark(activity.getDocumentIndex(), activity.currentPage, toDelete)
                val isBookmarked = bookmark != null
                val icon = if (isBookmarked) R.drawable.bookmark_minus else R.drawable.bookmark_plus_outline
                activity.bookmarkMenuItem?.icon = ContextCompat.getDrawable(activity, icon)
                // A page counts as bookmarked when findUserBookmark returns non-null: alpha 255
                // shows its drawable and 0 hides it, and the safe call skips pages with no
                // drawable entry.
                activity.bookmarkDrawables[activity.currentPage]?.alpha = if (isBookmarked) 255 else 0
            }
            is DoublePage -> {
                val toDeleteLeft = activity.loadBookmarks()
                val bookmarkLeft = TocResolver.findUserBookmark(activity.getDocumentIndex(), spread.pageIndexLeft, toDeleteLeft)
                val toDeleteRight = activity.loadBookmarks()
                val bookmarkRight = TocResolver.findUserBookmark(activity.getDocumentIndex(), spread.pageIndexRight, toDeleteRight)

                val isLeftBookmarked = bookmarkLeft != null
                activity.bookmarkDrawables[spread.pageIndexLeft]?.alpha = if (isLeftBookmarked) 255 else 0

                val isRightBookmarked = bookmarkRight != null
                activity.bookmarkDrawables[spread.pageIndexRight]?.alpha = if (isRightBookmarked) 255 else 0

                // The menu icon follows only the active side, and only when the current page is
                // that side's index. With left 4, right 5, active RIGHT and page 5 bookmarked,
                // current page 5 gives the minus icon but current page 4 gives the plus outline.
                val isCurrentBookmarked = when (spread.activePage) {
                    PageSide.LEFT -> {
                        isLeftBookmarked && (activity.currentPage == spread.pageIndexLeft)
                    }
                    PageSide.RIGHT -> {
                        isRightBookmarked && (activity.currentPage == spread.pageIndexRight)
                    }
                }
                activity.bookmarkMenuItem?.icon = ContextCompat.getDrawable(activity, if (isCurrentBookmarked) R.drawable.bookmark_minus else R.drawable.bookmark_plus_outline)
            }
            else -> {}
        }
    }
}
