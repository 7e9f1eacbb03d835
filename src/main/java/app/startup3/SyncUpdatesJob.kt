/*
 * Starts forced updates from the updatables received at login, holding the manager's mutex
 * throughout. A second run finds hasResults set and only resets the manager. Otherwise, if the
 * repository's flag is set, it queues a database load that reports to localCallback. It then
 * records the pending updates, collects forced update times into remoteTimes, and dispatches at
 * once when any were collected.
 */
package app.startup3

import dagger.hilt.android.EntryPointAccessors

import app.account.SyncRepository
import app.context.AppContext
import app.entrypoint.ServiceLocator
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import app.log.AppLog
import app.task3.ExecutionTimeTask
import app.task3.SyncTrigger
import kotlinx.coroutines.sync.withLock

internal class SyncUpdatesJob(
    private val controller: ForcedUpdateManager,
    private val updates: List<LoginInformation.Updatable>,
) {
    internal suspend fun run() {
        controller.mutex.withLock {
            AppLog.logInfo("Trying to start forcedUpdate")
            // Once an earlier run has set hasResults, this run resets the manager instead of
            // starting again.
            if (controller.hasResults) {
                controller.reset()
                return
            }

            controller.hasResults = true
            AppLog.logInfo("Starting with forcedUpdates from login")

            val repository =
                EntryPointAccessors.fromApplication(
                        AppContext.requireContext(),
                        ServiceLocator::class.java,
                    ).cacheStore as SyncRepository

            if (!repository.fetchFlag()) {
                controller.reset()
            } else {
                AppContext.getRepository().enqueue(ExecutionTimeTask(SyncTrigger.LOAD, controller.localCallback))
                controller.pendingUpdates = updates

                val remoteTimes = controller.remoteTimes
                ForcedUpdateManager.collectForcedUpdates(controller, updates, remoteTimes)
                // When nothing was collected, no dispatch happens here and localLoaded is left
                // unchanged.
                if (remoteTimes.isNotEmpty()) {
                    controller.localLoaded = true
                    ForcedUpdateManager.dispatchForcedUpdates(controller)
                }
            }
        }
    }
}
