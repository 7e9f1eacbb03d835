/*
 * Adds a product to the tracked set only when sync is enabled, then schedules ClearPendingTask to
 * flush that set after 5,000 ms.
 */
package app.sync2

import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync

internal class AddPendingProductTask(
    val sync: ProgressSync,
    val productId: String
) {
    suspend fun run() {
        if (!sync.preferences.isSyncEnabled()) {
            return
        }

        sync.trackedProducts.add(productId)
        app.analytics.ScheduleAction(sync.scope, sync.lock, 5_000L) { ClearPendingTask(sync).run() }.schedule()
    }
}
