/*
 * Converts the bookmark to an entity, inserts it through the repository's store, and returns true
 * when that insert returns any rows.
 */
package app.bookmark.db

import app.bookmark.BookmarkToEntityKt
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark

class BookmarkExistsCheck(private val bookmark: Bookmark, private val provider: BookmarkRepository) {

	suspend operator fun invoke(): Boolean {
		val store = provider.store
		val count = store.insertBookmarks(BookmarkToEntityKt.toEntity(bookmark)).size
		return count > 0
	}
}
