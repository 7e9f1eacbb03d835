/*
 * Revokes the refresh token of an SSO login at the issuer's revocation endpoint and logs the
 * reply. Non-SSO or null login details do nothing, and a missing configuration or endpoint only
 * logs a debug line.
 */
package app.startup2

import app.context.AppContext
import app.log.AppLog
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import kotlinx.coroutines.CoroutineScope

class SsoTokenRevokeLambda(
    private val loginDetails: LoginDetails?,
    private val loginRepository: LoginRepository,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The type check also smart-casts loginDetails so refreshToken can be read below; null
        // fails it.
        if (loginDetails !is LoginDetailsSso) {
            return
        }
        val credentials = AppContext.getRepository().authComponent.credentials
        val issuerConfiguration: IssuerConfigurationRetro? =
            loginRepository.userRepository.getIssuerConfiguration()
        val revocationEndpoint = issuerConfiguration?.revocation_endpoint
        if (revocationEndpoint != null) {
            // execute() blocks the calling thread and throws on an IO failure; a non-2xx reply
            // does not throw and is only logged as false.
            val response = credentials
                .revokeToken(revocationEndpoint, loginDetails.refreshToken, "refresh_token").execute()
            AppLog.logVerboseWithTag("SSO-TOKEN", "RefreshTokenReset: " + response.raw().isSuccessful + ": " + response.body())
        } else {
            AppLog.logDebugWithTag("SSO-TOKEN", "Revoke endpoint is not available")
        }
    }

}
