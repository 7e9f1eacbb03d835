/*
 * Loads performer details in two passes on the IO dispatcher and publishes each result through
 * postPerformerDetails with the requested performer type. The first pass goes through
 * PerformerLoadLambda and the second through detailsLoader, so observers can see two updates. Any
 * exception from either pass is reported and published as a ModelResult holding the error.
 */
package app.catalog2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.AppLog
import androidx.lifecycle.MutableLiveData
import app.enums.ModelResult

class PerformerFetchLambda(
    private val repository: PerformerViewModel,
    private val request: PerformerDetailsParams
) {
    suspend operator fun invoke() {
        try {
            val performer = withContext(Dispatchers.IO) {
                PerformerLoadLambda(repository, request)()
            }
            PerformerViewModel.postPerformerDetails(
                repository,
                performer,
                request.performerType
            )
            // Second pass: the reloaded performer replaces the first result
            val reloadedPerformer = withContext(Dispatchers.IO) {
                // This runs only after the first result has been posted.
                repository.detailsLoader.loadPerformer(request.performerId)
            }
            PerformerViewModel.postPerformerDetails(
                repository,
                reloadedPerformer,
                request.performerType
            )
        } catch (e: Exception) {
            // A failure here can come after the first result was already posted, so the error then
            // follows that result.
            AppLog.reportException(e)
            (repository.performerLiveData.value as MutableLiveData<Any?>).value = ModelResult(null, e)
        }
    }
}
