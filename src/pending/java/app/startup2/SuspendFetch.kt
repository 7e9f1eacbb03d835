package app.startup2

import app.account.AuthRepositoryHolder

/**
 * Throws ClassCastException when userRepository is not an AuthRepositoryHolder.
 */
class SuspendFetch(owner: SessionManager) {
    private val owner: SessionManager = owner

    suspend operator fun invoke(): WebCallError? {
        return (owner.userRepository as AuthRepositoryHolder).getWebCallError()
    }
}
