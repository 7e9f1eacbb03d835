/*
 * Loads a single Performer by id through EntityAccess and returns it, or null when the load yields
 * an empty list.
 */
package app.callback

import app.access.EntityAccess
import app.access.EntitySource
import app.borrow.coroutines.ErrorDialogTask
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.Performer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

class PerformerLoader {

    private val cache = EntityAccess.getInstance()

    suspend fun loadPerformer(id: Int): Performer? {
        val ids = listOf(id)
        val appContext = AppContext.requireContext()
        // The list always holds one id, so the empty branch is never taken here.
        val references: List<Performer> = if (ids.isEmpty()) {
            emptyList()
        } else {
            yield()
            suspendCancellableCoroutine {
                cache.startLoad(Performer::class.java, ids, EntitySource.ANY,
                    EntityListCallback(ids, it, 1), ErrorDialogTask(it, ids, 1), appContext)
            }
        }
        // Only the first entry is used. LoadPerformerOnce turns a null here into a failure.
        return references.firstOrNull()
    }
}
