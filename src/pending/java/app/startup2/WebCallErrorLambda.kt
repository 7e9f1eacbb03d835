package app.startup2

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError.Standard
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError.SSO
import kotlinx.coroutines.CoroutineScope
import app.proto.StatusResponse

class WebCallErrorLambda (private val repository: LibrarySearchRepository, private val error: WebCallError){
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val loginRepository = repository.userRepository
        // This when is an expression with no else branch, so it must cover every WebCallError
        // subtype.
        val status = when (error) {
                is Standard -> StatusResponse.newBuilder().apply {
                    label = "standard"
                    name = error.rawError
                    // The code is set only when getError() is non-null; otherwise the builder
                    // keeps its default.
                    error.code.getError()
                        ?.let { code = it }
                }

                is SSO -> StatusResponse.newBuilder().apply {
                    label = "sso"
                    ssoError = error.error
                    name = error.errorDescription
                }
            }
        // Only the error field of the current login info is replaced.
        loginRepository.updateLoginInfo { it.toBuilder().setError(status).build() }
    }
}
