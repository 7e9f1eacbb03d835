package app.login5

import app.result.ApiResult
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager
import kotlinx.coroutines.sync.withLock

/**
 * Returns the current session when it has a session token, otherwise starts a
 * fresh login.
 *
 * Runs while holding the manager's mutex.
 */
suspend fun LoginManager.getSessionToken(): ApiResult = mutex.withLock {
    val existingSession = sessionInfo
    // A null session or a null, empty or blank token leads to login. The mutex lets only one
    // caller run this at a time.
    if (existingSession == null) {
        login()
    } else if (existingSession.sessionToken.isNullOrBlank()) {
        login()
    } else {
        ApiResult(existingSession, null)
    }
}
