package app.startup2

import app.account.LoginInfoUpdates
import app.account.LoginRepository
import app.analytics.LoginState
import kotlinx.coroutines.CoroutineScope

class LoginStateLambda2(private val repository: LibraryRepository) {

    suspend operator fun invoke(coroutineScope: CoroutineScope): LoginRepository {
    val loginRepository = repository.loginRepository
    // apply returns the same repository after the status reset, processing and clear, in that
    // order.
    return loginRepository.apply {
        setLoginStatus(LoginState.NO_LOGIN)
        processAll()
        updateLoginInfo(LoginInfoUpdates.CLEAR)
    }
    }

}
