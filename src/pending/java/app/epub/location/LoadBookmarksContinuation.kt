/*
 * Suspending wrapper that loads the activity's bookmarks and returns that call's result.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class LoadBookmarksContinuation(val activity: R2EpubActivity) {
    suspend fun run() = activity.loadBookmarks()
}
