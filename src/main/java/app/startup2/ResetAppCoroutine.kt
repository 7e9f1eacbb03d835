/*
 * Performs a full app reset. When resetDatabase is set, it deletes three named databases through
 * the application context. It then marks the login repository with RESET_OF_WHOLE_APP, runs
 * processAll, and returns that same state.
 */
package app.startup2

import android.content.Context
import app.account.AuthRepositoryHolder
import app.account.LoginRepository
import app.analytics.LoginState
import app.log.AppLog
import com.calvano.digital.library.mobile.android.BaseApplication

/**
 * Optionally deletes the on-disk databases, then sets the login state to
 * [LoginState.RESET_OF_WHOLE_APP] and lets the repository process it.
 */
internal class ResetAppCoroutine(
    private val resetDatabase: Boolean,
    private val repository: ResetManager,
) {
    suspend operator fun invoke(): LoginState {
        if (this.resetDatabase) {
            AppLog.reportWarning("Reset requires the database to be deleted.")
            // Uses the global application instance; the !! throws if it is null.
            val context: Context = BaseApplication.instance!!
            context.deleteDatabase("Important.db")
            context.deleteDatabase("Volatile.db")
            context.deleteDatabase("calvano.db")
        }

        var nextDatabase: AuthRepositoryHolder = repository.authRepositoryHolder
        // Requires the holder to be a LoginRepository; the cast throws for any other
        // implementation.
        val nextDatabase2 = nextDatabase as LoginRepository
        nextDatabase2.setLoginStatus(LoginState.RESET_OF_WHOLE_APP)
        nextDatabase2.processAll()
        return LoginState.RESET_OF_WHOLE_APP
    }
}
