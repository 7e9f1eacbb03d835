package app.startup2

import app.account.LoginState as LoginStep
import app.analytics.LoginState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs after UpdateUserDetails succeeded: the registration step is stored as completed, then the
 * waiting updateUserWithRetry is resumed with true.
 */
class RegisterUserContinuation(
    private val repository: LoginRepository,
    private val continuation: CancellableContinuation<Boolean>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.userRepository.setStep(LoginStep.REGISTERED, true)
        // The sign-in is finished (the accepted terms left it at COMPLETE_REGISTRATION), so the hand-over keeps it.
        repository.userRepository.setLoginStatus(LoginState.LOGGED_IN)
        continuation.resume(true)
    }
}
