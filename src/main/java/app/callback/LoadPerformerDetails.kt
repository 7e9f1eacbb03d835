/*
 * Fetches PerformerDetail entities for a list of ids from any EntitySource and returns the
 * Performer each one carries. An empty id list gives an empty result without calling the entity
 * layer.
 */
package app.callback

import app.access.EntitySource
import app.borrow.coroutines.ErrorDialogTask
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.PerformerDetail
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

class LoadPerformerDetails(private val repository: PerformerDetailRepository, private val ids: List<Int>) {
    suspend operator fun invoke(): List<Performer> {
        val access = repository.cache
        val appContext = AppContext.requireContext()
        val references: List<PerformerDetail> = if (ids.isEmpty()) {
            emptyList()
        } else {
            yield()
            suspendCancellableCoroutine {
                access.startLoad(PerformerDetail::class.java, ids, EntitySource.ANY,
                    EntityListCallback(ids, it, 0), ErrorDialogTask(it, ids, 1), appContext)
            }
        }
        // The output keeps the order of the loaded references, one Performer per reference.
        return references.map { it.performerWithDetails }
    }
}
