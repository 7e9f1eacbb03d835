/*
 * Turns the queued GetProgressDataTask into a suspending call that yields a Progress or null. The
 * coroutine's continuation is handed to GetProgressTask, which goes into the enqueued task, and
 * cancelling the coroutine cancels that task.
 */
package app.sync2

import app.context.AppContext
import app.progress.sync.GetProgressDataTask
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import kotlinx.coroutines.suspendCancellableCoroutine

class ResourceFetch(
    private val url: String,
    private val force: Boolean
) {
    suspend operator fun invoke(): Progress? =
        suspendCancellableCoroutine { cont ->
            val taskManager = AppContext.getRepository()
            val getProgressTask = GetProgressTask(url, cont)
            val task = taskManager.enqueue(
                GetProgressDataTask(url, force, getProgressTask)
            )
            cont.invokeOnCancellation {
                task.cancel(null)
            }
        }
}
