package app.catalog2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import app.enums.ModelResult

class PerformerFetchLambda(
    private val repository: PerformerViewModel,
    private val request: PerformerDetailsParams
) {
    suspend operator fun invoke() {
        // A failure in either load is logged and published as an error in performerState; if only
        // the reload fails, the first result has already been posted.
        try {
            val performer = withContext(Dispatchers.IO) {
                PerformerLoadLambda(repository, request)()
            }
            repository.postPerformerDetails(
                performer,
                request.performerType
            )
            // Second pass: the reloaded performer replaces the first result
            val reloadedPerformer = withContext(Dispatchers.IO) {
                PerformerReloadLambda(repository, request)()
            }
            repository.postPerformerDetails(
                reloadedPerformer,
                request.performerType
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
            repository.performerState.value = ModelResult(error = e)
        }
    }
}
