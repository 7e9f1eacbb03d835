/*
 * Loads the bookmarks the store holds for one product id, mapping each entity to a Bookmark on
 * every call.
 */
package app.bookmark.db

import app.bookmark.EntityToBookmarkKt
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark

class ProductBookmarksQuery(
    private val repository: BookmarkRepository,
    private val productId: String
) {
    suspend operator fun invoke(): List<Bookmark> {
        // Takes no format, unlike getBookmarksFlow, and returns one snapshot rather than a stream.
        return repository.store.getBookmarks(productId)
            .map { EntityToBookmarkKt.toBookmark(it) }
    }
}
