/*
 * Suspend accessors and updates for the current user's stored login state: login details, the
 * single sign-on state, the login status and the completed login steps. Two types share the name
 * LoginState here: the analytics one for the status and the account one, aliased as LoginStep, for
 * the steps.
 */
package app.account

import app.account.LoginState as LoginStep
import app.analytics.LoginState
import app.proto.SsoLoginState
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import java.io.Serializable

/**
 * Stored login state of the current user: login details, single sign-on state and login steps.
 */
interface AuthRepositoryHolder {
    suspend fun processAll()

    suspend fun getIssuerConfiguration(): IssuerConfigurationRetro?

    suspend fun getWebCallError(): WebCallError?

    suspend fun getLoginDetails(): Serializable?

    suspend fun getLoginInfo(): SsoLoginState

    suspend fun getSsoKeys(): Any?

    suspend fun getLoginStatus(): LoginState

    suspend fun getSavedLoginDetails(): Serializable?

    suspend fun isSignedIn(): Boolean

    /** True when another user's login details wait beside the current ones (switching user). */
    suspend fun isUserSwitchPending(): Boolean

    suspend fun isLoginRequired(): Boolean

    suspend fun getPreferredSite(): Boolean

    suspend fun getAccountFlags(): Any?

    suspend fun hasReachedStep(state: LoginStep): Boolean

    suspend fun resetSession()

    /**
     * status is app.analytics.LoginState, not the LoginStep that setStep and hasReachedStep take.
     */
    suspend fun setLoginStatus(status: LoginState)

    suspend fun setStep(state: LoginStep, completed: Boolean)

    suspend fun saveLoginDetails(details: LoginDetails)

    /**
     * The block gets the current SsoLoginState as its receiver and must return a whole
     * SsoLoginState.
     */
    suspend fun updateLoginInfo(block: SsoLoginState.() -> SsoLoginState)
}
