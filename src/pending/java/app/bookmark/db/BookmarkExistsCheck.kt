package app.bookmark.db

import app.bookmark.toEntity
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark

class BookmarkExistsCheck(private val bookmark: Bookmark, private val provider: BookmarkRepository) {

	suspend operator fun invoke(): Boolean {
		val store = provider.getStore()
		val count = store.insert(bookmark.toEntity())
		// A count of zero or less yields false.
		return count > 0
	}
}
