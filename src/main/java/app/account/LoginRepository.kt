/*
 * Stores the app's login state in a data store and converts it to and from the account and
 * analytics types. Reads go through getLoginInfo, which reads the store again on every call and
 * returns its loginInfo message. The getters turn that message into LoginDetailsPassword,
 * LoginDetailsSso, IssuerConfigurationRetro, WebCallError or LoginState values. Writes go through
 * updateLoginInfo. Each setter passes it a block that copies the current SsoLoginState into a
 * builder, changes some fields and builds it again, so setStep and setLoginStatus leave the rest
 * of the state unchanged.
 */
package app.account

import app.data.MultiDatabaseManager
import app.account.LoginState as LoginStep
import app.analytics.LoginState
import app.proto.FailedLoginStatus
import app.proto.LoginStatus
import app.proto.LoginStatusBuilder
import app.proto.LoginStatusBuilder2
import app.proto.ProgressState
import app.proto.SiteCredentials
import app.proto.SessionStateBuilder
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import app.result.ResponseCodeMapper
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import datastore.ReaderDataContinuation
import datastore.ReaderUpdater
import java.io.Serializable

/**
 * Holds no state of its own. Every read and write uses the store returned by
 * databaseManager.getDataStore(null).
 */
class LoginRepository(
    private val databaseManager: MultiDatabaseManager
) : AuthRepositoryHolder {
    
    /**
     * Clears the three step flags by calling setStep once per entry. Each call is a separate
     * update of the store, so this makes three writes, not one.
     */
    override suspend fun processAll() {
        LoginStep.entries.forEach {
            setStep(it, false)
        }
    }

    override suspend fun getIssuerConfiguration(): IssuerConfigurationRetro? {
        val loginInfo = getLoginInfo()
        // Returns null in two cases: when hasIssuerConfiguration is false, or when
        // issuerConfiguration is null. Otherwise each list field is cast to List<String> and
        // passed through under its snake_case name.
        return if (loginInfo.hasIssuerConfiguration()) loginInfo.issuerConfiguration?.let {
            IssuerConfigurationRetro(
                issuer = it.issuer,
                authorization_endpoint = it.authorizationEndpoint,
                token_endpoint = it.tokenEndpoint,
                revocation_endpoint = it.revocationEndpoint,
                jwks_uri = it.jwksUri,
                response_types_supported = it.responseTypesSupported as List<String>,
                response_modes_supported = it.responseModesSupported as List<String>,
                grant_types_supported = it.grantTypesSupported as List<String>,
                subject_types_supported = it.subjectTypesSupported as List<String>,
                id_token_signing_alg_values_supported = it.idTokenSigningAlgValuesSupported as List<String>,
                scopes_supported = it.scopesSupported as List<String>,
                code_challenge_methods_supported = it.codeChallengeMethodsSupported as List<String>
            )
        }
        else null
    }

    override suspend fun getWebCallError(): WebCallError? {
        val loginInfo = getLoginInfo()
        val loginState = loginInfo.loginStatus
        // The result is non-null only while a last locked-out state is stored. Its state string
        // picks the error type: "standard" or "sso". Any other value throws instead of returning
        // null.
        return when {
            loginState.hasLastLockedOutState() -> {
                val lastLockedOutState = loginState.lastLockedOutState
                when (lastLockedOutState.state) {
                    "standard" -> {
                        // The description fills both error and rawError. The stored numeric code
                        // is turned into a response code by ResponseCodeMapper.
                        WebCallError.Standard(
                            error = lastLockedOutState.description,
                            rawError = lastLockedOutState.description,
                            code = ResponseCodeMapper.fromStatusCode(lastLockedOutState.code)
                        )
                    }
                    "sso" -> {
                        WebCallError.SSO(
                            error = lastLockedOutState.error,
                            errorDescription = lastLockedOutState.description
                        )
                    }
                    else -> throw RuntimeException("Unknown error state detected in persistence: $lastLockedOutState")
                }
            }
            else -> null
        }
    }

    override suspend fun getLoginDetails(): Serializable? = getLoginInfo().loginDetails.let {
        // An unset SiteCredentials equals the default instance, so nothing saved yields null. When
        // a password is present, the result is the password form; otherwise it is the SSO form
        // with token, refresh token and URI.
        if (it == SiteCredentials.getDefaultInstance()) null
        else
            if (it.hasPassword()) {
                // isFirstTimeUser is the negation of completedRegistration, so
                // completedRegistration false gives isFirstTimeUser true.
                LoginDetailsPassword(
                    site = it.site,
                    siteName = it.siteName,
                    user = it.user,
                    password = it.password,
                    isFirstTimeUser = !it.completedRegistration
                )
            }
            else {
                LoginDetailsSso(
                    site = it.site,
                    siteName = it.siteName,
                    user = it.user,
                    token = it.ssoToken,
                    refreshToken = it.ssoRefreshToken,
                    ssoUri = it.ssoUri,
                    isFirstTimeUser = !it.completedRegistration,
                )
            }
    }

    /**
     * Every getter in this class calls this method, so each getter does its own full read of the
     * store.
     */
    override suspend fun getLoginInfo(): SsoLoginState = ReaderDataContinuation(databaseManager.getDataStore(null)).read().userInfo.loginInfo

    override suspend fun getSsoKeys() = getLoginInfo().ssoKeysList
    
    override suspend fun getLoginStatus(): LoginState {
        val status = getLoginInfo().loginStatus.status
        // Translates the stored FailedLoginStatus into the analytics LoginState. Any value outside
        // the six mapped ones throws. setLoginStatus performs the reverse mapping.
        return when(status) {
            FailedLoginStatus.NO_LOGIN -> LoginState.NO_LOGIN
            FailedLoginStatus.ACCEPT_TNC -> LoginState.ACCEPT_TNC
            FailedLoginStatus.COMPLETE_REGISTRATION -> LoginState.COMPLETE_REGISTRATION
            FailedLoginStatus.LOGGED_IN -> LoginState.LOGGED_IN
            FailedLoginStatus.RESET_OF_WHOLE_APP -> LoginState.RESET_OF_WHOLE_APP
            FailedLoginStatus.LOCKED_OUT -> LoginState.LOCKED_OUT
            else -> throw RuntimeException("Unrecognized login-status discovered")
        }
    }

    /**
     * tempLoginDetails hold a login made while locked out; saveLoginDetails makes them the login
     * details.
     */
    override suspend fun getSavedLoginDetails(): Serializable? = getLoginInfo().tempLoginDetails.let {
        // Uses the same rules as getLoginDetails, applied to tempLoginDetails: the default
        // instance gives null, and hasPassword selects the password or SSO form.
        if (it == SiteCredentials.getDefaultInstance()) null
        else
            if (it.hasPassword()) {
                LoginDetailsPassword(
                    site = it.site,
                    siteName = it.siteName,
                    user = it.user,
                    password = it.password,
                    isFirstTimeUser = !it.completedRegistration
                )
            }
            else {
                LoginDetailsSso(
                    site = it.site,
                    siteName = it.siteName,
                    user = it.user,
                    token = it.ssoToken,
                    refreshToken = it.ssoRefreshToken,
                    ssoUri = it.ssoUri,
                    isFirstTimeUser = !it.completedRegistration
                )
            }
    }

    override suspend fun isSignedIn() = getLoginInfo().alreadyProcessedSsoLogin

    override suspend fun isUserSwitchPending() = getLoginInfo().let {
        // A switch is pending only when both credentials are set and they differ. For example,
        // stored user A with temp user B gives true, while A with A gives false.
        it.hasLoginDetails() && it.hasTempLoginDetails() && it.loginDetails != it.tempLoginDetails
    }

    // Login is required until registration has been completed
    override suspend fun isLoginRequired() = getLoginInfo().loginDetails?.completedRegistration != true

    /**
     * Returns the stored isLockedOut flag as it stands.
     */
    override suspend fun getPreferredSite(): Boolean = getLoginInfo().lockedOut.isLockedOut

    /**
     * Returns the stored isLockedOutPending flag as it stands.
     */
    override suspend fun getAccountFlags(): Any? = getLoginInfo().lockedOut.isLockedOutPending

    override suspend fun hasReachedStep(state: LoginStep) =
        getLoginInfo().loginStatus.completedSteps.let {
            // Each LoginStep entry reads its own flag in completedSteps. A step that was never set
            // reads as false.
            when(state) {
                LoginStep.LOGGED_IN -> it.loggedIn
                LoginStep.REGISTERED -> it.registered
                LoginStep.ACCEPTED_TERMS -> it.acceptedTerms
            }
        }

    /**
     * Clears the SSO keys and both sets of credentials by storing default instances. After this,
     * getLoginDetails and getSavedLoginDetails return null.
     */
    override suspend fun resetSession() {
        updateLoginInfo {
            val builder = toBuilder() as SsoLoginStateBuilder
            builder.clearSsoKeys()
            builder.setTempLoginDetails(SiteCredentials.getDefaultInstance())
            builder.setLoginDetails(SiteCredentials.getDefaultInstance())
            // The default status has no completed step, so registered and loggedIn are false.
            builder.setLoginStatus(ProgressState.getDefaultInstance())
            builder.build() as SsoLoginState
        }
    }

    override suspend fun setLoginStatus(status: LoginState) {
        updateLoginInfo {
            val builder = toBuilder() as SsoLoginStateBuilder
            // On the right-hand side, loginStatus still refers to the stored property, because the
            // local value is not yet declared there. Only status is changed, so completedSteps
            // keep their values.
            val loginStatus = loginStatus.toBuilder() as LoginStatusBuilder2
            loginStatus.setStatus(when(status) {
                    LoginState.NO_LOGIN -> FailedLoginStatus.NO_LOGIN
                    LoginState.ACCEPT_TNC -> FailedLoginStatus.ACCEPT_TNC
                    LoginState.COMPLETE_REGISTRATION -> FailedLoginStatus.COMPLETE_REGISTRATION
                    LoginState.LOGGED_IN -> FailedLoginStatus.LOGGED_IN
                    LoginState.RESET_OF_WHOLE_APP -> FailedLoginStatus.RESET_OF_WHOLE_APP
                    LoginState.LOCKED_OUT -> FailedLoginStatus.LOCKED_OUT
                })
            builder.setLoginStatus(loginStatus)
            builder.build() as SsoLoginState
        }
    }

    override suspend fun setStep(state: LoginStep, completed: Boolean) {
        updateLoginInfo {
            val builder = toBuilder() as SsoLoginStateBuilder
            val loginStatus = loginStatus.toBuilder() as LoginStatusBuilder2
            // The local loginStatus builder shadows the property here, so this.loginStatus is
            // needed to read the stored completedSteps. The change is rebuilt from the inside out:
            // first the flags, then loginStatus, then the whole state.
            val completedSteps = this.loginStatus.completedSteps.toBuilder() as LoginStatusBuilder
                    when (state) {
                        LoginStep.LOGGED_IN -> completedSteps.setLoggedIn(completed)
                        LoginStep.REGISTERED -> completedSteps.setRegistered(completed)
                        LoginStep.ACCEPTED_TERMS -> completedSteps.setAcceptedTerms(completed)
                    }
            loginStatus.setCompletedSteps(completedSteps.build() as LoginStatus)
            builder.setLoginStatus(loginStatus)
            builder.build() as SsoLoginState
        }
    }
    
    override suspend fun saveLoginDetails(details: LoginDetails) {
        updateLoginInfo {
            // The details become the login details the app works with; tempLoginDetails only holds
            // a login made while locked out (see LoginPasswordUseCase.storeLogin).
            val builder = toBuilder() as SsoLoginStateBuilder
            // The incoming details are written into the state builder by LoginDetailsUpdate before
            // the state is built again.
            LoginDetailsUpdate(details, 0).invoke(builder)
            builder.build() as SsoLoginState
        }
    }

    /**
     * The block receives the current loginInfo and must return a complete replacement, not a
     * partial change, since its result replaces loginInfo as a whole.
     */
    override suspend fun updateLoginInfo(block: SsoLoginState.() -> SsoLoginState) {
        ReaderUpdater(databaseManager.getDataStore(null)) {
            // The read-modify-write happens inside ReaderUpdater. settingsFifth is copied into a
            // builder, its loginInfo is replaced with the block's result, and the session is
            // written back before update() runs.
            val session = settingsFifth.toBuilder() as SessionStateBuilder
            session.setLoginInfo(session.loginInfo.block().toBuilder() as SsoLoginStateBuilder)
            setSettingsFifth(session)
        }.update()
    }

}
