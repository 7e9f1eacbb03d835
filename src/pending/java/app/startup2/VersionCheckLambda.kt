/*
 * Checks whether the app was updated since the last launch and, if so, resets the coordinator's
 * handler. The previous version, the current version and the update flag are logged as a debug
 * event before any reset.
 */
package app.startup2

import app.log.AppLog
import app.log.EventLog
import kotlinx.coroutines.CoroutineScope

class VersionCheckLambda(
    private val startupCoordinator: StartupCoordinator,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val oldAppVersion = startupCoordinator.configStore.getPreviousAppStartVersion2()
        val hasBeenUpdated = startupCoordinator.configStore.needsVersionMigration()
        EventLog.d(
            "STARTUP",
            "Checking previous launch version",
            mapOf(
                "previousVersion" to oldAppVersion,
                "currentVersion" to "3.13.10",
                "hasBeenUpdated" to hasBeenUpdated
            )
        )
        // Only needsVersionMigration decides the reset; the previous version is read just for
        // logging.
        if (hasBeenUpdated) {
            AppLog.logVerbose("Startup oldVersion=" + oldAppVersion + "; appVersion=3.13.10")
            startupCoordinator.handler.reset()
        }
    }

}
