/*
 * Removes the stored state of one identity from the app state store on the IO dispatcher, then,
 * once that removal has returned, switches the multi-database manager to no user.
 */
package app.startup2

import app.account.AppStateStore
import app.account.KnownUserRemover
import app.account.UpdateDataSuspendLambdaV3
import app.data.Identity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitSequenceLambda(private val repository: ResetManager, private val scope: Identity) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val appStateStore = repository.appInfoRepository as AppStateStore
        val deleteKnownUserRepository = KnownUserRemover(appStateStore, scope, null)
        withContext(Dispatchers.IO) {
            appStateStore.remove(scope)
        }
        repository.multiDatabaseManager.switchUser(null)
    }
}
