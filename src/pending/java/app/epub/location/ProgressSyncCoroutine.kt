/*
 * Syncs reading progress for the given book id by casting the activity's progress store to
 * ProgressRepositoryImpl, which it must be, and passing null for the other two arguments.
 */
package app.epub.location

import app.flow.ProgressRepositoryImpl
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Syncs the reading progress of the given book.
 */
class ProgressSyncCoroutine(
    private val activity: R2EpubActivity,
    private val bookId: String
) {
    suspend fun run() {
        val liveData = activity.progressStore
        (liveData as ProgressRepositoryImpl).syncProgress(this.bookId, null, null)
    }
}
