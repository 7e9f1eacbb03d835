package app.startup2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefetchLambda (private val repository: PrefetchRepository) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The status task runs on the main thread, and this call suspends until doTask returns.
        withContext(Dispatchers.Main) {
                val status = FetchStatusTask(-1, repository, null, false)
                status.doTask()
        }
    }

}
