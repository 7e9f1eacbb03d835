/*
 * Adapts a TaskObserver to a coroutine waiting for a LibraryList.Site. The completed flag lets
 * only the first of onTaskResult or onTaskCompleted resume it, and later calls return at once.
 */
package app.startup2

import app.analytics.ErrorCode
import app.log.AppLog
import app.result.ApiResult
import app.task3.TaskObserver
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes [continuation] once with the library site of the first result.
 * A NOT_FOUND failure resumes it with a [CancellationException].
 */
class LibrarySiteCallback(
    private val continuation: CancellableContinuation<LibraryList.Site>,
) : TaskObserver() {
    private var completed: Boolean = false
    override fun onTaskResult(result: ApiResult) {
        if (this.completed) return
        this.completed = true
        AppLog.logInfo("GetLibraries failed")
        // NOT_FOUND becomes a CancellationException, so the awaiting coroutine sees a cancellation
        // rather than an ordinary error. Any other error type uses result.exception, or an
        // IllegalStateException with errorText if that is null.
        val instance: Throwable = if (result.errorType != ErrorCode.NOT_FOUND) {
            result.exception ?: IllegalStateException(result.errorText)
        } else {
            CancellationException(result.errorText)
        }
        continuation.resumeWith(Result.failure(instance))
    }

    override fun onTaskCompleted(result: ApiResult) {
        if (this.completed) return
        this.completed = true
        AppLog.logInfo("GetLibraries success")
        // Requires data to be a LibraryList.Site; otherwise the cast throws.
        val site: LibraryList.Site = result.data as LibraryList.Site
        continuation.resumeWith(Result.success(site))
    }

}
