/*
 * Runs the migration first, then posts a one-shot Pending to the reset manager's LiveData and
 * returns Pending, so observers see Pending only after migrate returns.
 */
package app.startup2

import app.once.OneShotValue
import kotlinx.coroutines.CoroutineScope

class ResultPostLambda(
    private val resetManager: ResetManager,
) : suspend (CoroutineScope) -> Pending {

    override suspend fun invoke(scope: CoroutineScope): Pending {
        resetManager.migrationRunner.migrate()
        resetManager.stateLiveData.postValue(OneShotValue(Pending.INSTANCE))
        return Pending.INSTANCE
    }
}
