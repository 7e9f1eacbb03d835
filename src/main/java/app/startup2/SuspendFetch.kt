/*
 * Each invocation asks the owner's user repository, cast to AuthRepositoryHolder, for its web call
 * error, which may be null.
 */
package app.startup2

import app.account.AuthRepositoryHolder
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError

class SuspendFetch(owner: LoginRepository) {
    private val owner: LoginRepository = owner

    suspend operator fun invoke(): WebCallError? {
        return (owner.userRepository as AuthRepositoryHolder).getWebCallError()
    }
}
