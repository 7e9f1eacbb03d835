/*
 * Room queries over bookmarks, keyed by product id and narrowed by format and bookmark type.
 */
package app.bookmark.db

import app.bookmark.BookmarkEntity
import app.bookmark.BookmarkType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the bookmark table (BookmarkEntity); BookmarkDaoImpl is its generated body.
 */
interface BookmarkDao {
    /**
     * Null when no bookmark matches all three keys.
     */
    suspend fun findFirstBookmark(productId: String, format: ProductShort_OLD.Format, bookmarkType: BookmarkType): BookmarkEntity?

    suspend fun getBookmarks(productId: String): List<BookmarkEntity>

    fun getBookmarksFlow(productId: String, format: ProductShort_OLD.Format): Flow<List<BookmarkEntity>>

    suspend fun getBookmarksOfType(productId: String, bookmarkType: BookmarkType): List<BookmarkEntity>

    /**
     * One returned row id per inserted bookmark, in argument order.
     */
    suspend fun insertBookmarks(vararg bookmarks: BookmarkEntity): List<Long>

    suspend fun deleteBookmarks(vararg bookmarks: BookmarkEntity): Int

    /**
     * Deletes the product's bookmarks in that format whose type is in the list, and returns how
     * many rows went.
     */
    suspend fun deleteBookmarksByType(bookmarkTypes: List<BookmarkType>, productId: String, format: ProductShort_OLD.Format): Int
}
