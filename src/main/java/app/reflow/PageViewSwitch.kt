/*
 * Logs the switch and opens the PDF inside AppContextUtils.withActivity, which supplies the
 * onFinish passed to openPdf. openPdf ensures a MagazineIssue PDF copy and returns the result of
 * OpenReaderJob.
 */
package app.reflow

import androidx.appcompat.app.AppCompatActivity
import app.geofence.AppContextUtils
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope

/** Toggle to PageView (PDF). */
suspend fun CoroutineScope.switchToPageView(
    bookId: String,
    title: String,
    activity: AppCompatActivity,
    repository: ReflowRepository,
    callback: suspend () -> Boolean,
): Any? {
    AppLog.logInfoWithTag("PdfReflow", "Switching to PageView (PDF) — $bookId ($title)")
    return AppContextUtils.withActivity(activity) { onFinish ->
        openPdf(
            repository = repository,
            title = title,
            callback = callback,
            activity = activity,
            bookId = bookId,
            onFinish = onFinish,
        )
    }
}
