/*
 * Adds or removes a bookmark through the activity's repository, then gives toast, accessibility
 * and, for fixed-layout publications, dog-ear feedback. When adding, the toast, state refresh and
 * dog-ear run only if addBookmark returns true, but the announcement always runs. When updating,
 * every step runs after toggleBookmark. A null publication throws at either isFixedLayout call.
 */
package app.reader

import android.widget.Toast
import app.bookmark.db.BookmarkRepository
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.reflect.g0_2

class BookmarkToggler(
    private val view: R2BasicWebView,
    private val activity: EpubActivity
) {

    suspend fun toggle(bookmark: Bookmark, isUpdate: Boolean) {
        val repository = activity.bookmarkRepository
        if (!isUpdate) {
            if (repository.addBookmark(bookmark)) {
                ToastHelper.showToast(activity, R.string.BookmarkAdded, Toast.LENGTH_SHORT)
                activity.refreshBookmarkState()
                if (g0_2.isFixedLayout(view.publication!!)) view.notifyDogearToggled(true)
            }
            activity.binding.root.announceForAccessibility(activity.getString(R.string.BookmarkAdded))
        } else {
            // Progress is half of one page's share: with numPages 4, 1.0f / 4 is 0.25, and times
            // 0.5 gives 0.125 as a Double. With numPages 0 the float division yields Infinity.
            val progress = 1.0f / view.numPages * 0.5
            repository.toggleBookmark(bookmark, progress)
            ToastHelper.showToast(activity, R.string.BookmarkRemoved, Toast.LENGTH_SHORT)
            activity.refreshBookmarkState()
            if (g0_2.isFixedLayout(view.publication!!)) view.notifyDogearToggled(false)
            activity.binding.root.announceForAccessibility(activity.getString(R.string.BookmarkRemoved))
        }
    }
}
