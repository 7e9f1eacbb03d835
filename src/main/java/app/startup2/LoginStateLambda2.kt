/*
 * Resets the auth repository holder to logged out: status NO_LOGIN, then processAll, then login
 * info replaced by the default SsoLoginState; returns that same holder.
 */
package app.startup2

import app.account.AuthRepositoryHolder
import app.proto.SsoLoginState
import app.analytics.LoginState
import kotlinx.coroutines.CoroutineScope

class LoginStateLambda2(private val repository: ResetManager) {

    suspend operator fun invoke(coroutineScope: CoroutineScope): AuthRepositoryHolder {
    val loginRepository = repository.authRepositoryHolder
    return loginRepository.apply {
        setLoginStatus(LoginState.NO_LOGIN)
        processAll()
        updateLoginInfo { SsoLoginState.getDefaultInstance() }
    }
    }

}
