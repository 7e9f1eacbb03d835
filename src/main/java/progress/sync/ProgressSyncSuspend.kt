/*
 * Reports a mismatch to Sentry between the reading progress passed to the reader and the bookmark
 * position given at construction. It reports at most once for each stored version marker. run()
 * reads the Progress from the activity's intent bundle and compares it with initialMajor and
 * initialMinor. On a mismatch it sends the last logcat lines and a tagged "Progress mismatch
 * found" event, then records the marker.
 */
package progress.sync

import analytics.LogTagKey
import analytics.SentryLogger
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.account.DownloadRepository
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog
import app.ui.switchmap.SettingsUpdateLambda

class ProgressSyncSuspend(
  private val activity: FragmentActivity,
  private val initialMajor: String?,
  private val initialMinor: Double
) {

  suspend fun run() {
    // Checked first, so nothing else runs when progress logs are off, not even the repository
    // lookup.
    if (!ProgressLog.sentryEnabled.value) {
      // logging to sentry is not enabled, so this code is not relevant
      return
    }
    val downloadRepository = EntryPointAccessors
      .fromApplication(activity.applicationContext, AppComponent::class.java)
      .downloadRepositoryProvider.get() as DownloadRepository
    val intent = activity.intent
    val bundle: Bundle? = intent.getBundleExtra("bundle")
    // Runs only for intents carrying a bundle with an ebook id and a Progress parcel; otherwise it
    // returns silently.
    if (bundle == null || bundle.getString("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_ID") == null) {
      return
    }
    val theme = EpubActivity.currentEpubTheme
    val loadedProgress = bundle.getParcelable<Progress>("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PROGRESS")
    if (loadedProgress == null) return
    val lastVersionWithProgressLogsDone = downloadRepository.getLastVersionWithProgressLogsDone2()
    // The stored marker is compared with the same string that SettingsUpdateLambda receives below
    // after a report, so a report is not sent twice.
    val isCurrent: Boolean = lastVersionWithProgressLogsDone == "3.13.10"
    // The positions agree when initialMajor starts with the loaded major and the minors are
    // exactly equal, e.g. "ch2.xhtml#p4" against "ch2.xhtml" with 0.25 and 0.25; then nothing is
    // reported.
    if (!initialMajor.isNullOrEmpty() && initialMajor.startsWith(loadedProgress.majorPosition) && initialMinor == loadedProgress.minorPosition) {
      return
    }
    val sentryEnabled = ProgressLog.sentryEnabled
    if (!isCurrent) {
      if (sentryEnabled.value) {
        try {
          // Reads the last 50 logcat lines; the finally block destroys the process and closes its
          // streams even when reading fails.
          val exec = Runtime.getRuntime().exec(arrayOf("logcat", "-t", "50"))
          val log = try {
            exec.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
          } finally {
            exec.destroy()
            exec.outputStream.close()
            exec.errorStream.close()
          }
          ProgressLog.logProgress("Logcat:\n $log", null)
        } catch (ex: Exception) {
          AppLog.reportExceptionWithMessage("Error, while appending logcat to sentry log", ex)
        }
      }

      val tags = mapOf(LogTagKey.CATEGORY to "ProgressSync")
      // initialMajor.toString() writes "null" when there is no bookmark major.
      val extras = mapOf(
        "Progress.Major" to loadedProgress.majorPosition,
        "Progress.Minor" to loadedProgress.minorPosition.toString(),
        "Bookmark.Major" to initialMajor.toString(),
        "Bookmark.Minor" to initialMinor.toString()
      )
      // Mask 0x2E: the group id is the message, level INFO, ward type LOG, no flexible tags.
      SentryLogger.log(
        "Progress mismatch found",
        null,
        tags,
        null,
        extras,
        0x2E
      )
      // mark this version as reported
      downloadRepository.applyUpdateBlock(SettingsUpdateLambda("3.13.10", 11))
    }

  }
}
