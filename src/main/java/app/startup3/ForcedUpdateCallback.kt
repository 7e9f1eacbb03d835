/*
 * Routes the completion and failure of a forced-update task to one of three behaviours, chosen by
 * the mode fixed at construction. Mode 0 restores the scheduler's tasks on the main thread. Mode 1
 * passes the loaded times to ApplyLoadedUpdatesJob on a background coroutine. Any other mode logs
 * and resets the owner. In mode 0 both handlers read owner.schedulerRef, so it must be non-null
 * there.
 */
package app.startup3

import app.core.PeriodicTaskExecutionTime
import app.log.AppLog
import app.result.ApiResult
import app.task3.TaskObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Bridges callbacks from local and remote forced-update operations back into
 * [ForcedUpdateManager].
 */
class ForcedUpdateCallback(
    private val owner: ForcedUpdateManager,
    private val mode: Int,
) : TaskObserver() {
    /**
     * Handles completion of a forced update request.
     */
    override fun onTaskCompleted(result: ApiResult) {
        when (mode) {
            MODE_LOCAL_LOAD -> {
                // Read before launching, so a null schedulerRef throws on the calling thread
                // rather than inside the coroutine.
                val scheduler = owner.schedulerRef!!.scheduler
                @Suppress("UNCHECKED_CAST")
                val loadedTimes: ArrayList<PeriodicTaskExecutionTime> =
                    result.data as ArrayList<PeriodicTaskExecutionTime>
                CoroutineScope(Dispatchers.Main).launch {
                    StartUpManager.restoreTasks(scheduler, loadedTimes)
                }
            }
            MODE_REMOTE_APPLY ->
                GlobalScope.launch(Dispatchers.Default) {
                    ApplyLoadedUpdatesJob(owner, result).run()
                }
            else -> {
                AppLog.logDebug("New ForcedUpdates TTLs stored in Database")
                owner.reset()
            }
        }
    }

    /**
     * Handles failure of a forced update request.
     */
    override fun onTaskResult(result: ApiResult) {
        when (mode) {
            MODE_LOCAL_LOAD -> {
                AppLog.logDebug("Loading of local ForcedUpdates from Database failed")
                val scheduler = owner.schedulerRef!!.scheduler
                CoroutineScope(Dispatchers.Main).launch {
                    // Tasks are still restored on failure, with null in place of the loaded times.
                    StartUpManager.restoreTasks(scheduler, null)
                }
            }
            MODE_REMOTE_APPLY -> AppLog.logDebug("Loading of local ForcedUpdates from Database failed")
            else -> {
                AppLog.logDebug("Storing of ForcedUpdates TTLs in Database failed")
                owner.reset()
            }
        }
    }

    /** Callback modes. */
    companion object {
        private const val MODE_LOCAL_LOAD = 0
        private const val MODE_REMOTE_APPLY = 1
    }
}
