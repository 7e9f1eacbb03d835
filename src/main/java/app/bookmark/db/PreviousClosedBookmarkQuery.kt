/*
 * Fetches the PREV_CLOSED bookmark for the product and format fixed at construction, converting
 * its entity to a Bookmark each time the query is invoked.
 */
package app.bookmark.db

import app.bookmark.BookmarkType
import app.bookmark.EntityToBookmarkKt
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark

class PreviousClosedBookmarkQuery(
    private val repository: BookmarkRepository,
    private val productId: String,
    private val format: ProductShort_OLD.Format
) {
    suspend operator fun invoke(): Bookmark? {
        // addBookmark deletes earlier PREV_CLOSED rows of this product and format before
        // inserting; no match yields null.
        return repository.store.findFirstBookmark(productId, format, BookmarkType.PREV_CLOSED)?.let { EntityToBookmarkKt.toBookmark(it) }
    }
}
