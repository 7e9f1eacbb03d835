package app.bookmark.db

import app.bookmark.BookmarkType
import app.bookmark.BookmarkToEntityKt
import app.bookmark.EntityToBookmarkKt
import app.content.BookmarkAddedEvent
import app.content.BookmarkDeletedEvent
import app.context.WebtacleComponent
import app.data.MultiDatabaseManager
import app.entrypoint.ComponentHolder
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import dagger.hilt.EntryPoints
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Repository over the bookmark DAO; its methods run database work on Dispatchers.IO and report
 * changes through EventBus.
 */
class BookmarkRepository(
    private val database: MultiDatabaseManager
) : BookmarkRepository2 {

    // Resolved again on every access
    val store: BookmarkDao
        get() = (EntryPoints.get(database.component, ComponentHolder::class.java) as WebtacleComponent).database.bookmarkDao()

    /**
     * LAST_OPENED, LAST_CLOSED and PREV_CLOSED rows for the same product and format are cleared
     * before the insert. Returns true when the insert yields any ids.
     */
    override suspend fun addBookmark(bookmark: Bookmark): Boolean {
        val inserted = withContext(Dispatchers.IO) {
            // For special bookmark types, remove previous ones
            when (bookmark.type) {
                BookmarkType.LAST_OPENED,
                BookmarkType.LAST_CLOSED,
                BookmarkType.PREV_CLOSED -> {
                    store.deleteBookmarksByType(
                        listOf(bookmark.type),
                        bookmark.productId,
                        bookmark.format
                    )
                }
                else -> Unit
            }

            // Insert the new bookmark and return true if a row was inserted
            store.insertBookmarks(BookmarkToEntityKt.toEntity(bookmark)).isNotEmpty()
        }

        // Publish bookmark added event
        if (inserted) {
            EventBus.getDefault().post(BookmarkAddedEvent(bookmark))
        }

        return inserted
    }

    /**
     * Matches USER_GENERATED bookmarks of the product in any format. For example, with minor
     * position 10.0 and d 0.5, minor positions 9.5 to 10.5 on the same major position count.
     */
    override suspend fun hasBookmarkNear(bookmark: Bookmark, d: Double): Boolean {
        val bookmarks = withContext(Dispatchers.IO) {
            // User bookmarks on the same major position, within d of the minor position
            store.getBookmarksOfType(bookmark.productId, BookmarkType.USER_GENERATED)
                .filter {
                    it.majorPosition == bookmark.majorPosition &&
                        abs(it.minorPosition - bookmark.minorPosition) <= d
                }
        }
        return bookmarks.isNotEmpty()
    }

    /**
     * Deletes matching user bookmarks and never inserts. Returns true when nothing matched as well
     * as when rows were deleted.
     */
    override suspend fun toggleBookmark(bookmark: Bookmark, d: Double): Boolean {
        val bookmarks = withContext(Dispatchers.IO) {
            // User bookmarks on the same major position, within d of the minor position
            store.getBookmarksOfType(bookmark.productId, BookmarkType.USER_GENERATED)
                .filter {
                    it.majorPosition == bookmark.majorPosition &&
                        abs(it.minorPosition - bookmark.minorPosition) <= d
                }
        }

        val result = withContext(Dispatchers.IO) {
            if (bookmarks.isEmpty()) {
                // Nothing to delete
                true
            } else {
                // Bookmarks found, delete them
                store.deleteBookmarks(*bookmarks.toTypedArray()) > 0
            }
        }

        // Publish bookmark deleted event if a bookmark was deleted
        if (result && bookmarks.isNotEmpty()) {
            // Carries the passed bookmark, not the deleted rows.
            EventBus.getDefault().post(BookmarkDeletedEvent(bookmark))
        }

        return result
    }

    /**
     * The bookmarks of the product in the format, again on every change of the table.
     */
    override fun getBookmarksFlow(productId: String, format: ProductShort_OLD.Format): Flow<List<Bookmark>> =
        store.getBookmarksFlow(productId, format).map { list -> list.map { EntityToBookmarkKt.toBookmark(it) } }

    /**
     * The event is posted only when at least one row was removed.
     */
    override suspend fun removeBookmark(bookmark: Bookmark): Boolean {
        val result = withContext(Dispatchers.IO) {
            store.deleteBookmarks(BookmarkToEntityKt.toEntity(bookmark)) > 0
        }

        // Publish bookmark deleted event if a bookmark was removed
        if (result) {
            EventBus.getDefault().post(BookmarkDeletedEvent(bookmark))
        }

        return result
    }
}
