/*
 * Checks the local splash and banner files in parallel. If either is missing, it enqueues a
 * periodic-trigger task for the custom-images cache entry.
 */
package app.startup2

import app.context.AppContext
import app.core.PeriodicTaskExecutionTime
import app.startup3.CacheEntryType
import app.task3.ExecutionTimeTask
import app.task3.SyncTrigger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class SplashPrefetchTask(private val scope: CoroutineScope) {

    suspend fun run() {
        // Both jobs are lazy and begin only when awaitAll below starts them, and a check that
        // throws counts as a missing file.
        val splashJob = scope.async(Dispatchers.Default, start = CoroutineStart.LAZY) {
            runCatching { SplashScreenExistsCheck().check() }.getOrDefault(false)
        }

        val bannerJob = scope.async(Dispatchers.Default, start = CoroutineStart.LAZY) {
            runCatching { BannerExistsCheck().check() }.getOrDefault(false)
        }

        val needsCustomImages = try {
            listOf(splashJob, bannerJob)
                .awaitAll()
                .let { results -> results.isNotEmpty() && !results.all { it } }
        } catch (e: Exception) {
            true
        }

        if (needsCustomImages) {
            val task = PeriodicTaskExecutionTime(CacheEntryType.CUSTOM_IMAGES.cachableName, 0L, 0L)
            AppContext.getRepository()
                .enqueue(ExecutionTimeTask(
                    SyncTrigger.PERIODIC,
                    null,
                    entries = listOf(task)
                ))
        }
    }
}
