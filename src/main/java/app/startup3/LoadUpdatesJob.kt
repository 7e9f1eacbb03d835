/*
 * Under the owner's mutex, stores the loaded execution times as the owner's persisted times, sets
 * remoteLoaded and dispatches forced updates.
 */
package app.startup3

import app.core.PeriodicTaskExecutionTime
import app.log.AppLog
import kotlinx.coroutines.sync.withLock

/**
 * Stores the forced update times loaded from the database and dispatches
 * forced updates.
 */
internal class LoadUpdatesJob(
    private val owner: ForcedUpdateManager,
    private val updates: ArrayList<PeriodicTaskExecutionTime>,
) {
    internal suspend fun run() {
        // SyncUpdatesJob takes the same mutex, so holding it across the dispatch keeps the two
        // jobs from interleaving.
        owner.mutex.withLock {
            owner.persistedTimes = updates
            AppLog.logDebug("Loading of local ForcedUpdates from Database succeeded; localForcedUpdateTimes.size=${updates.size}")
            owner.remoteLoaded = true
            ForcedUpdateManager.dispatchForcedUpdates(owner)
        }
    }
}
