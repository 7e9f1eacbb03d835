/*
 * Records a logged-in state: sets the login status and the LOGGED_IN step, then sets REGISTERED
 * only when login details exist and are not for a first-time user.
 */
package app.startup2

import app.account.LoginState as LoginStep
import app.analytics.LoginState
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import kotlinx.coroutines.CoroutineScope

class LoginStateLambda(
    private val startupCoordinator: StartupCoordinator,
    private val loginDetails: LoginDetails?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userDataSource = startupCoordinator.userDataSource
        userDataSource.setLoginStatus(LoginState.LOGGED_IN)
        userDataSource.setStep(LoginStep.LOGGED_IN, true)
        // Null details count as not registered, the same as a first-time user.
        userDataSource.setStep(LoginStep.REGISTERED, loginDetails != null && !loginDetails.isFirstTimeUser)
    }

}
