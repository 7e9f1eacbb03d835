/*
 * Rewrites the reset manager's data store by passing its current data through a
 * SearchParamsCoroutine built with lastAppVersion and storing what it returns.
 */
package app.startup2

import app.core.PeriodicTaskExecutionTime
import kotlinx.coroutines.CoroutineScope

class ResetStoreLambda(
    private val resetManager: ResetManager,
    private val lastAppVersion: PeriodicTaskExecutionTime,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        resetManager.dataStore.updateData { SearchParamsCoroutine(lastAppVersion)(it) }
    }
}
