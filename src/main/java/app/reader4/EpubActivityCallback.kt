/*
 * Serves as one callback whose behaviour is fixed by the type given at construction. Types 0 and 1
 * jump the pager to a locator taken from a contents entry or a reader action. Types 2 and 3 open
 * or delete a bookmark. Any other type shows the bookmark banner when it receives true. Each
 * branch casts its argument to the type it expects, so an argument of another type throws a
 * ClassCastException.
 */
package app.reader4

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.epub.Locations
import app.epub.Locator
import navigation.model.ReadiumAction
import navigation.model.ReaderAction
import navigation.model.TableOfContentsModel
import kotlinx.coroutines.launch

/**
 * Callbacks used by EpubActivity for table of contents entries, reader actions,
 * bookmarks and the finish signal.
 */
class EpubActivityCallback(
    private val activity: EpubActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                val item = obj as TableOfContentsModel
                // The pending-jump flag is set before navigation, even when no locator is found
                // and no jump follows.
                activity.pager().fragmentJumpPending = true
                val entry = (item.action as? ReadiumAction)?.locator
                if (entry != null) {
                    activity.goToLocator(entry)
                }
            }
            1 -> {
                val item = obj as ReaderAction?
                activity.pager().fragmentJumpPending = true
                val entry = (item as? ReadiumAction)?.locator
                if (entry != null) {
                    activity.goToLocator(entry)
                }
            }
            2, 3 -> handleBookmark(obj as Bookmark)
            else -> {
                val finished = obj as Boolean
                if (finished) {
                    // Before Android N there is no multi-window mode, so the banner always shows
                    // there; from N onward it is skipped while the activity is in multi-window
                    // mode.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        activity.BookmarkBannerCoroutine()
                    } else if (activity != null && !activity.isInMultiWindowMode()) {
                        activity.BookmarkBannerCoroutine()
                    }
                }
            }
        }
    }

    // Type 2 opens the bookmarked position; type 3 (the list's delete action) removes the bookmark.
    private fun handleBookmark(bookmark: Bookmark) {
        val type = this.type
        // Only type 3 reaches this branch. The bookmark is removed inside the view model's scope,
        // and the bookmark state is refreshed after the removal call returns.
        if (type != 2) {
            val viewModel = activity.viewModel
            viewModel.viewModelScope.launch {
                activity.bookmarkRepository.removeBookmark(bookmark)
                activity.refreshBookmarkState()
            }
        } else {
            activity.pager().fragmentJumpPending = true
            val locator = Locator(bookmark.majorPosition, "", bookmark.title, Locations(progression = bookmark.minorPosition))
            activity.goToLocator(locator)
        }
    }
}
