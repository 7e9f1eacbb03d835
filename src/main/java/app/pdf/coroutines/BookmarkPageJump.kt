package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import kotlin.math.roundToInt
import kotlin.math.max

class BookmarkPageJump(
    private val activity: PDFReaderActivity,
    private val bookmark: Bookmark,
) {
    /**
     * Maps the bookmark's position onto the document's pages and scrolls there.
     * Does nothing while no document is loaded.
     */
    suspend fun jump() {
        val document = activity.getDocument()
        if (document != null) {
            val n = document.pageCount.toDouble()
            // Scales the bookmark's minorPosition by the page count and subtracts one for a
            // zero-based index; max keeps the result from going below page 0.
            val targetPage = max(0, (bookmark.minorPosition * n).roundToInt() - 1)
            activity.scrollToPage(targetPage)
        }
    }
}
