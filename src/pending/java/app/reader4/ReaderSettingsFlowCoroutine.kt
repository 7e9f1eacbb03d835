/*
 * Collects the reader view model's chapter-percentage flow in the activity's lifecycle scope and
 * logs each value through ChapterPercentageLogger.
 */
package app.reader4

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Logs the progress through the current chapter. */
private fun EpubActivity.ReaderSettingsFlowCoroutine() =
    lifecycleScope.launch {
        // collectLatest cancels a logging block that is still running when a newer percentage
        // arrives.
        readerViewModel.percentageThroughChapter.collectLatest {
            ChapterPercentageLogger( it.toDouble())
        }
    }
