/*
 * Looks up libraries for a search query, caching lists by the lower-cased query. On a miss it
 * posts Loading, runs a callback-based LibrarySearchTask inside a cancellable coroutine and caches
 * the result; any exception goes to handleError and yields an empty list. The list is then
 * published, and filtering follows on a cache hit or while Loading is still set.
 */
package app.startup2

import app.context.AppContext
import app.log.AppLog
import app.task3.LibrarySearchTask
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryResult
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

class SearchLibrariesLambda (private val repository: LoginRepository, private val query: String){
    suspend operator fun invoke() {
        // The cache key is lower-cased with the default locale, so "Oxford" and "oxford" share one
        // entry, while the task still receives the query as typed.
        val key = query.lowercase(Locale.getDefault())
        var libraries = repository.cache[key] as LibraryList?
        val cached = libraries != null
        if (libraries == null) {
            try {
                repository.filteredLibrariesLiveData.value = LibraryResult.Loading
                // Suspends until the continuation handed to ApiResultCallback is resumed; if the
                // coroutine is cancelled first, the task's onCancel is called.
                libraries = suspendCancellableCoroutine { runnable ->
                    val task = LibrarySearchTask(ApiResultCallback(1, runnable), query)
                    val handler = AppContext.getRepository().getTaskManager()
                    handler.registerReceiver()
                    AppLog.logDebug("Adding SearchLibrariesKrakenTask")
                    task.tacleDelegate = handler.service
                    handler.runningWebTasks.add(task)
                    handler.launchTask(task)
                    runnable.invokeOnCancellation { task.onCancel() }
                } as LibraryList
                // Only successful fetches are cached, so after a failure the next call with the
                // same query fetches again.
                repository.cache[key] = libraries
            } catch (e: Exception) {
                handleError(e)
                // An empty list keeps the published value non-null after any failure.
                libraries = LibraryList.empty()
            }
        }
        repository.librariesLiveData.setValue(libraries)
        // Errors replace Loading, so this runs after a fresh fetch that succeeded or was
        // cancelled, and on every cache hit (the list found before is shown again).
        if (cached || repository.filteredLibrariesLiveData.value is LibraryResult.Loading) {
            repository.filterLibraries()
        }
    }

    private fun handleError(e: Exception) {
        // Coroutine cancellation throws this type, and this branch leaves the filtered result
        // unchanged.
        if (e is CancellationException) {
            AppLog.reportWarningWithTag(LoginRepository.TAG, "Cancelled libraries task.")
        } else if (e is SocketTimeoutException) {
            AppLog.reportWarningWithTag(LoginRepository.TAG, "Time out getting libraries.")
            repository.filteredLibrariesLiveData.value = LibraryResult.Error(repository.context.getString(com.bravato.BorrowBoxLibrary.R.string.library_search_time_out_error))
        } else {
            repository.filteredLibrariesLiveData.value = LibraryResult.Error(
                (e.message?: e).toString())
            AppLog.reportExceptionWithTag(
                LoginRepository.TAG,
                "Could not get libraries. Too many errors. Do not try again automatically.",
                e
            )
        }
    }
}
