package app.startup2

import app.account.AppStateStore
import app.log.AppLog
import app.player.util.SettingUpdateAction
import kotlinx.coroutines.CoroutineScope

class SendLogLambda (private val repository: AppStateController) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Boolean {
        val appStateStore = repository.appInfoRepository as AppStateStore
        // Returns true only when needsVersionMigration() holds, and the false update is written
        // before returning.
        return if (appStateStore.needsVersionMigration()) {
            AppLog.logVerboseWithTag(AppStateController.TAG, "Send log was requested")
            appStateStore.updateContent(
                SettingUpdateAction<Boolean>(
                    false
                )
            )
            true
        } else {
            AppLog.logVerboseWithTag(AppStateController.TAG, "Send log has not been requested")
            false
        }
    }

}
