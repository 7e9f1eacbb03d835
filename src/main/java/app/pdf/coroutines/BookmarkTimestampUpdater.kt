package app.pdf.coroutines

import app.bookmarks.PdfNavSource
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import navigation.model.BookmarkModel

/**
 * Generates thumbnails for the pages of the given bookmarks and stamps
 * [holder] with the current time when any were produced.
 */
class BookmarkTimestampUpdater(
    private val activity: PDFReaderActivity,
    private val bookmarks: List<BookmarkModel>,
    private val holder: PdfNavSource,
) {
    /**
     * Bookmark pages are one-based; for example page 3 becomes index 2 before thumbnails are
     * generated.
     */
    suspend fun update() {
        val reflowRepository = activity.getReflowRepository()
        // Zero-based page indices; bookmarks without a page are skipped.
        val pages = ArrayList(bookmarks.mapNotNullTo(ArrayList()) { it.page?.minus(1) })

        // If thumbnails were generated, record the current time.
        if (reflowRepository.generateThumbnailsForPages(pages, activity.getDocumentId(), activity.getDocument()).isNotEmpty()) {
            // An empty result leaves the timestamp as it was, so it changes only when thumbnails
            // were produced.
            holder.itemKey.value = System.currentTimeMillis()
        }
    }
}
