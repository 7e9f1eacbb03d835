/*
 * Downloads a book preview through a PreviewDownloadTask and then opens the reader. It clears the
 * cache, sets the file name and URL, downloads, extracts or reads metadata by format, and calls
 * openReader on the main thread. The finally block always maps the task's status string to UI
 * updates, even after an early return or a cancellation.
 */
package app.format

import androidx.lifecycle.MutableLiveData
import app.catalog2.PreviewButtonState

import app.catalog2.PreviewState
import app.catalog2.PreviewViewModel
import app.enums.DialogOutcome
import app.enums.Event
import app.enums.InstantBorrowOutcomeType
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class PreviewDownloadCoroutine(
  private val downloader: PreviewDownloadTask,
  private val title: String,
  private val url: String
) {
  /**
   * Downloads and extracts the preview, then opens the reader.
   * The error state is checked on the main thread whichever way the download ends.
   */
  suspend operator fun invoke() {
    try {
      downloader.clearCache()
      val format = downloader.format
      downloader.fileName = title
      try {
        // A malformed URL is only reported, so the download goes ahead with whatever url the task
        // already held.
        downloader.url = URL(url)
      } catch (e: MalformedURLException) {
        AppLog.reportException(e)
      }

      // A false result ends the call early, but the finally block still runs the status check.
      if (!downloader.downloadFile(format)) {
        return
      }
      // ePub previews are extracted and PDFs have their metadata read; any other format goes
      // straight to the reader.
      when (format) {
        ProductShort_OLD.Format.ePub -> downloader.extractArchive()
        ProductShort_OLD.Format.PDF -> downloader.readMetadata()
        else -> {}
      }
      withContext(Dispatchers.Main) {
        (downloader.host as PreviewViewModel).openReader()
      }
    } catch (cancellationException: CancellationException) {
      // Cancellation is logged with the current status and not rethrown, so control reaches the
      // finally block.
      AppLog.logDebugWithTag(
          "PreviewDownloader",
        "Canceled file download coroutine because: ${downloader.status}"
      )
    } finally {
      // NonCancellable lets this switch to Main finish after cancellation, where a plain
      // withContext would throw at once.
      withContext(NonCancellable + Dispatchers.Main) {
        showPreviewError()
      }
    }
  }

  private suspend fun showPreviewError() {
    // Only these two statuses act; any other status, including null, leaves the UI unchanged.
    when (downloader.status) {
      "not enough space", "io exception" -> {
        val viewModel = (downloader.host as PreviewViewModel)
        when (downloader.status) {
          "not enough space" -> {
            (viewModel.loaderLazy.value as MutableLiveData<Any?>).value = Event(DialogOutcome(InstantBorrowOutcomeType.NOT_ENOUGH_STORAGE, null, "", 0))
            // Return the preview to the ready state.
            val data = (viewModel.getPreviewLiveData().value as PreviewButtonState?)?.run {
              // Copies the current button state with its preview state set to READY; a null
              // live-data value means no update.
              PreviewButtonState.withPreviewState(this, PreviewState.READY)
            }
            if (data != null) {
              viewModel.getPreviewLiveData().value = data
            }
            AppLog.reportMessageWithTag("PreviewDownloadError", "ErrorCode is ${downloader.status}")
          }
          else -> {
            // No dialog here; only return the preview to the ready state.
            val data = (viewModel.getPreviewLiveData().value as PreviewButtonState?)?.run {
              PreviewButtonState.withPreviewState(this, PreviewState.READY)
            }
            if (data != null) {
              viewModel.getPreviewLiveData().value = data
            }
            AppLog.reportMessageWithTag("PreviewDownloadError", "ErrorCode is ${downloader.status}")
          }
        }
      }
    }
  }
}
