/*
 * Sets the login status to RESET_OF_WHOLE_APP before calling processAll on the user repository,
 * then returns that same status.
 */
package app.startup2

import app.analytics.LoginState
import kotlinx.coroutines.CoroutineScope

class ResetAppLambda(
    private val loginRepository: LoginRepository,
) : suspend (CoroutineScope) -> LoginState {

    override suspend fun invoke(scope: CoroutineScope): LoginState {
        loginRepository.userRepository.setLoginStatus(LoginState.RESET_OF_WHOLE_APP)
        loginRepository.userRepository.processAll()
        return LoginState.RESET_OF_WHOLE_APP
    }
}
