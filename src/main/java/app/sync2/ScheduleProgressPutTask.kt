/*
 * Starts a repeating PutProgressIntervalTask for one product and stores the job with its product
 * id in sync.putJob, replacing any earlier job. A call for a product whose job is still active
 * returns without changes.
 */
package app.sync2

import app.log.AppLog
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import com.google.android.gms.common.wrappers.a_2
import kotlinx.coroutines.CoroutineScope

internal class ScheduleProgressPutTask(
    val sync: ProgressSync,
    val productId: String,
    val predicate: () -> Boolean
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        val existingJob = sync.putJob
        if (existingJob != null) {
            // Already running for the same product
            if (existingJob.productId == productId && existingJob.putJob.isActive) {
                return
            }
        }

        // Any other stored job is cancelled before the new one is launched, whether it belongs to
        // a different product or is already inactive.
        sync.putJob?.putJob?.cancel()

        // For example, a value of 30 from getLastUpdated becomes a repeat interval of 30,000 ms.
        val updateInterval = sync.api.getLastUpdated() * 1000L // seconds to milliseconds
        AppLog.logDebug("Started to put progress remote by interval (${updateInterval / 1000L}s)")

        try {
            sync.putJob = PutJobWrapper(
                productId,
                a_2.launchRepeating(coroutineScope,
                    updateInterval,
                    PutProgressIntervalTask(sync, productId, predicate)::run
                )
            )
        } catch (e: Exception) {
            // If launching throws, sync.putJob keeps its earlier value, which is the job just
            // cancelled.
            AppLog.logInfo("Error put progress remote by interval ${e.localizedMessage}")
        }
    }
}
