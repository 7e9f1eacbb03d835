package app.startup2

import app.account.LoginState
import app.log.AppLog

class SplashFirstTimeCheck(
    private val coordinator: StartupCoordinator
) {
    /**
     * Returns true while the REGISTERED step has not been reached, so callers read true as "first
     * time".
     */
    suspend fun check(): Boolean {
        // Registration not reached yet means the user details still have to be requested.
        val firstTime = coordinator.userDataSource.hasReachedStep(LoginState.REGISTERED).not()
        if (firstTime)
            AppLog.logInfoWithTag(StartupCoordinator.TAG, "First time user; User details have been requested")
        else
            AppLog.logInfoWithTag(StartupCoordinator.TAG, "Not first time user; User details have not been requested")
        return firstTime
    }
}
