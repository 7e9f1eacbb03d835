/*
 * Runs the reader's loading sequence. After a 300 ms pause, it ties the cover progress container
 * to the activity's lifecycle and scope and shows it, then polls every 100 ms until wasStarted is
 * set. It then starts progress collection for the book unless skipProgressSync is set or bookId is
 * null, hides the container, and marks the reader loaded.
 */
package app.reader4

import kotlinx.coroutines.delay
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import app.sync2.AlwaysTruePredicate
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digitallibrary.OverlayPopupController

/** Shows the cover progress container, waits for the reader to start, then starts progress sync. */
class EpubProgressSyncRoutine(private val activity: EpubActivity) {

    suspend fun run() {
        delay(300L)
        val binding = activity.binding
        binding.readerCoverProgressContainer.setLifecycle(activity.lifecycle)
        binding.readerCoverProgressContainer.setScope(activity.lifecycleScope)
        binding.readerCoverProgressContainer.setVisibility(View.VISIBLE)
        OverlayPopupController.hideOverlay(binding.readerCoverProgressContainer)

        // Wait for activity to start before collecting progress
        while (!activity.wasStarted) {
            delay(100L)
        }

        if (!activity.skipProgressSync) {
            val bookId = activity.bookId
            if (bookId != null) {
                activity.progressSync.collectProgress(bookId, AlwaysTruePredicate)
            } else {
                AppLog.reportWarning("ProgressSync interval not started, no bookId.")
            }
        }
        // The container is hidden and the reader marked loaded whether or not progress collection
        // started.
        activity.binding.readerCoverProgressContainer.setVisibility(View.GONE)
        activity.readerState.loaded = true
        activity.updateLoadingVisibility()
    }
}
