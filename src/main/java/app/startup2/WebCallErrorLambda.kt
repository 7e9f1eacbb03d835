package app.startup2

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError.Standard
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError.SSO
import kotlinx.coroutines.CoroutineScope
import app.proto.ItemBuilder
import app.proto.LoginStatusBuilder2
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import app.proto.StatusResponse

class WebCallErrorLambda (private val repository: LoginRepository, private val error: WebCallError){
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val loginRepository = repository.userRepository
        // This when is an expression with no else branch, so it must cover every WebCallError
        // subtype. The stored state names the type, as getWebCallError reads it back.
        val status = when (error) {
                is Standard -> (StatusResponse.newBuilder() as ItemBuilder).apply {
                    setName("standard")
                    setCode(error.rawError)
                    setIndex(error.code.getCode())
                }

                is SSO -> (StatusResponse.newBuilder() as ItemBuilder).apply {
                    setName("sso")
                    setLabel(error.error)
                    setCode(error.errorDescription)
                }
            }
        // Only the last locked-out state of the current login status is replaced.
        loginRepository.updateLoginInfo {
            val loginStatus = loginStatus.toBuilder() as LoginStatusBuilder2
            loginStatus.setLastLockedOutState(status.build() as StatusResponse)
            (toBuilder() as SsoLoginStateBuilder).apply { setLoginStatus(loginStatus) }.build() as SsoLoginState
        }
    }
}
