/*
 * Reads and changes the readers' bookmarks as Bookmark models, not as database entities.
 */
package app.bookmark.db

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import kotlinx.coroutines.flow.Flow

/**
 * The readers' bookmarks (BookmarkRepository keeps them in the user's Room database).
 */
interface BookmarkRepository2 {
    suspend fun addBookmark(bookmark: Bookmark): Boolean

    suspend fun hasBookmarkNear(bookmark: Bookmark, d: Double): Boolean

    suspend fun toggleBookmark(bookmark: Bookmark, d: Double): Boolean

    suspend fun removeBookmark(bookmark: Bookmark): Boolean

    /**
     * A flow that emits the product's bookmark list in that format.
     */
    fun getBookmarksFlow(productId: String, format: ProductShort_OLD.Format): Flow<List<Bookmark>>
}
