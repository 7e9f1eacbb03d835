/*
 * Resolves one performer with details by running LoadPerformerDetails for a single id on the
 * Default dispatcher.
 */
package app.callback

import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.Performer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PerformerDetailRepository {

    /**
     * LoadPerformerDetails reads this as repository.cache to start its loads.
     */
    val cache = EntityAccess.getInstance()

    suspend fun loadPerformer(id: Int): Performer {
        try {
            // An empty result fails checkNotNull. That or any other exception is rethrown as
            // IllegalArgumentException without its cause.
            return checkNotNull(withContext(Dispatchers.Default) { LoadPerformerDetails(this@PerformerDetailRepository, listOf(id)).invoke() }.firstOrNull())
        } catch (exception: Exception) {
            throw IllegalArgumentException("Unable to load performerDetails")
        }
    }
}
