/*
 * Casts the result's data to a list of execution times and hands it to LoadUpdatesJob on the
 * Default dispatcher, suspending until that job finishes.
 */
package app.startup3

import app.core.PeriodicTaskExecutionTime
import app.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApplyLoadedUpdatesJob(
    private val owner: ForcedUpdateManager,
    private val result: ApiResult,
) {
    internal suspend fun run() {
        @Suppress("UNCHECKED_CAST")
        val loadedTimes = result.data as ArrayList<PeriodicTaskExecutionTime>
        withContext(Dispatchers.Default) {
            LoadUpdatesJob(owner, loadedTimes).run()
        }
    }
}
