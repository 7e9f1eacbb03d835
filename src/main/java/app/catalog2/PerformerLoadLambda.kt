/*
 * Reads a performer once through LoadPerformerOnce with the view model's loader on the IO
 * dispatcher. Exceptions are not caught here; they reach the caller, which PerformerFetchLambda
 * catches.
 */
package app.catalog2

import com.calvano.digital.library.mobile.android.entity.model.Performer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.callback.LoadPerformerOnce

class PerformerLoadLambda(
    private val repository: PerformerViewModel,
    private val request: PerformerDetailsParams
) {
    suspend operator fun invoke(): Performer {
        val loader = repository.loader
        return withContext(Dispatchers.IO) {
            LoadPerformerOnce(loader, request.performerId)()
            }
    }
}
