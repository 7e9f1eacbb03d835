/*
 * When online, moves all tracked product ids into one ProgressSyncTask and empties the set.
 * Offline, the ids stay tracked for a later run.
 */
package app.sync2

import app.context.AppContext
import app.progress.sync.ProgressSyncTask
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync

internal class ClearPendingTask(
    val sync: ProgressSync
) {
    fun run() {
        if (ConnectivityChecker.isOnline()) {
            AppContext.getRepository().enqueue(
                ProgressSyncTask(
                    productIds = sync.trackedProducts.toList(),
                    callback = sync.buffer
                )
            )
            // The task received a separate list from toList, so clearing the set does not empty
            // the task's ids.
            sync.trackedProducts.clear()
        }
    }
}
