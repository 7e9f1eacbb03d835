package app.startup2

import app.account.AppStateStore
import app.log.AppLog
import app.player.util.SettingUpdateAction
import kotlinx.coroutines.CoroutineScope

class SendLogLambda (private val repository: StartupCoordinator) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Boolean {
        val appStateStore = repository.configStore as AppStateStore
        // Returns true only when a log send was asked for, and the flag is cleared before
        // returning.
        return if (appStateStore.getUsersList()) {
            AppLog.logVerboseWithTag(StartupCoordinator.TAG, "Send log was requested")
            appStateStore.updateData { it.setShouldShowLogFragment(false) }
            true
        } else {
            AppLog.logVerboseWithTag(StartupCoordinator.TAG, "Send log has not been requested")
            false
        }
    }

}
