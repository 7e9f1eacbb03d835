/*
 * Logs and returns whether the user has not yet reached the logged-in step, so true means a login
 * is still needed.
 */
package app.startup2

import app.account.LoginState
import app.log.AppLog

class SplashLoggedInCheck(private val coordinator: StartupCoordinator) {
    suspend fun check(): Boolean {
        val notLoggedIn = coordinator.userDataSource.hasReachedStep(LoginState.LOGGED_IN).not()
        if (notLoggedIn)
            AppLog.logInfoWithTag(StartupCoordinator.TAG, "User is not logged in")
        else
            AppLog.logInfoWithTag(StartupCoordinator.TAG, "User is logged in")
        return notLoggedIn
    }
}
