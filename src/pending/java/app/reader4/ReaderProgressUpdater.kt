package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Reads the reading progression, passing null, and the total page count from the activity viewed
 * as an R2EpubActivity. It then pushes both values into the binding's progress view.
 */
internal class ReaderProgressUpdater(private val activity: EpubActivity) {
    fun run() {
        val r2EpubActivity: R2EpubActivity = activity
        val binding = r2EpubActivity.binding
        val currentProgress = r2EpubActivity.readerHelper.getProgression(null)
        val currentPage = r2EpubActivity.totalPages
        binding.progressView.update(currentProgress, currentPage)
    }
}
