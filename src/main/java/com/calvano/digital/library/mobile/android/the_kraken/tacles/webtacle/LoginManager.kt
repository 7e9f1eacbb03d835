/*
 * Logs in against the library backend with whichever credential type is stored, a password or a
 * single sign-on refresh token, and turns the web call outcome into an ApiResult. login reads the
 * credentials from the LoginRepository and checks a shared backoff state before each network call.
 * On success it hands the LoginInformation to startForcedUpdate, which stores it as sessionInfo
 * and stamps the time. Server errors in the 500 range grow the backoff and a later successful call
 * clears it. Unauthorized-type failures are reported both to analytics and to the application.
 * invalidateSession and the blank-token path both reset the same fields of the ForcedUpdateManager
 * passed in.
 */
package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle

import android.content.Context
import app.data.LibraryApi
import app.context.AppComponent
import app.context.AppContext
import app.login5.fetchIssuerConfig
import app.login5.generateIdToken
import app.analytics.TranslatorList
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.IdToken
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSOTokenRetro
import com.instana.android.Instana
import app.analytics.ErrorCode
import app.analytics.EventParam
import app.analytics.LoginType
import app.analytics.StringValue
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors
import app.startup3.ForcedUpdateManager
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import app.log.AppLog
import app.result.ApiResult
import org.joda.time.DateTime
import app.account.LoginRepository
import retrofit2.Call
import app.login5.WebCallPerformer

/**
 * The webCallPerformer runs every Retrofit call synchronously and returns an ApiResult.
 * forcedUpdatesH has its pending updates, time maps and loaded flags reset whenever the session is
 * dropped.
 */
class LoginManager(
    internal val context: Context,
    private val webCallPerformer: WebCallPerformer,
    val forcedUpdatesH: ForcedUpdateManager
) {
    /**
     * Lazy, so the Hilt entry point is looked up on first use rather than during construction; the
     * as cast throws if the holder is not a LoginRepository.
     */
    internal val loginDetailsProvider: Lazy<LoginRepository> = lazy {
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).authRepositoryHolder() as LoginRepository
    }

    /**
     * Set by startForcedUpdate after a successful login, cleared when the server returns a blank
     * token, and its token is altered by invalidateSession.
     */
    var sessionInfo: LoginInformation? = null
    /**
     * Epoch milliseconds of the last startForcedUpdate with data; reset to 0 by invalidateSession.
     */
    var lastForcedUpdateTime: Long = 0

    /**
     * One backoff serves both credential branches, so 5xx failures on a password login also hold
     * back a following SSO login, and the reverse.
     */
    private val backoff = BackoffState()
    internal val mutex = Mutex()

    /**
     * Only a true flag does anything, and the save happens only when the stored flag was false, so
     * repeated calls do not save again. The save is launched on the Main dispatcher, so this
     * returns before it completes.
     */
    internal suspend fun markFirstTimeUser(isFirstTimeUser: Boolean) {
        if (!isFirstTimeUser) {
            return
        }
        val credentials: LoginDetails? = loginDetailsProvider.value.getLoginDetails() as LoginDetails?
        if (credentials != null && !credentials.isFirstTimeUser) {
            credentials.isFirstTimeUser = true
            CoroutineScope(Dispatchers.Main).launch {
                loginDetailsProvider.value.saveLoginDetails(credentials)
            }
        }
    }

    /**
     * Blocks the calling thread through runBlocking and the synchronous call performer. Returns
     * UNAUTHORIZED with no credentials, WEBSERVICE_ERROR while backoff is active or after a 5xx,
     * otherwise the mapped call result.
     */
    fun login(): ApiResult {
        val credentials: LoginDetails? = runBlocking {
            loginDetailsProvider.value.getLoginDetails() as LoginDetails?
        }

        if (credentials == null) {
            AppLog.logException("Had no LoginCredentials. Failing call!")
            return ApiResult(ErrorCode.UNAUTHORIZED)
        }

        var result: ApiResult
        if (credentials is LoginDetailsPassword) {
            // Checked before the network call, so an active backoff returns at once without
            // contacting the server.
            if (backoff.isActive()) {
                AppLog.reportWarning("Login Backoff active nextValidTime until " + DateTime(backoff.nextValidTime).toString())
                return ApiResult(ErrorCode.WEBSERVICE_ERROR)
            }
            val call: Call<LoginInformation> = getLoginService().getLogin(credentials)
            result = webCallPerformer.performCall(call)
            // A successful response clears the backoff before the token is checked. A blank token
            // below then increases it again from a zero failure count.
            if (result.ok && backoff.nextValidTime != 0L) {
                AppLog.logInfo("Login Backoff recovered. CLEAR Login Backoff")
                backoff.failureCount = 0
                backoff.nextValidTime = 0L
            }
            val success = result.ok
            val data = result.data
            if (success) {
                val information = data as LoginInformation?
                val sessionToken = information?.sessionToken
                // An ok response with a null, empty or whitespace-only session token, such as ""
                // or "  ", is treated as a failure and enables backoff.
                if (sessionToken == null || sessionToken.isBlank()) {
                    AppLog.logException(
                        "Session token is '" + information?.sessionToken +
                            "'. Login Backoff. Call failed since an empty token is invalid. Enable Backoff."
                    )
                    // Includes the current sessionInfo, which is captured before it is cleared
                    // below.
                    val message = "Session Token was null or empty from server: '" + information?.sessionToken +
                        "'.\nSession: " + sessionInfo + "\nInstana: " + Instana.sessionId
                    Sentry.captureMessage(message, SentryLevel.WARNING)
                    backoff.increase()

                    AppLog.logInfo("Invalidating SessionToken")
                    sessionInfo = null
                    forcedUpdatesH.pendingUpdates = null
                    forcedUpdatesH.persistedTimes.clear()
                    forcedUpdatesH.remoteTimes.clear()
                    forcedUpdatesH.hasResults = false
                    forcedUpdatesH.remoteLoaded = false
                    forcedUpdatesH.localLoaded = false
                    return ApiResult(ErrorCode.WEBSERVICE_ERROR)
                }
            }
            // UNAUTHORIZED becomes LOGIN_CREDENTIALS_ARE_WRONG with the server text kept. Example:
            // a 503 enables backoff and returns WEBSERVICE_ERROR, while a 404 falls through and is
            // returned unchanged.
            if (!success) {
                if (result.errorType == ErrorCode.UNAUTHORIZED) {
                    reportUnauthorized(result, credentials)
                    result = ApiResult(ErrorCode.LOGIN_CREDENTIALS_ARE_WRONG, result.errorText)
                } else {
                    val status = result.responseCode
                    if (status.code in 500..599) {
                        AppLog.logException("Login Backoff. Call failed with code " + status.code + ". Enable Backoff.")
                        backoff.increase()
                        return ApiResult(ErrorCode.WEBSERVICE_ERROR)
                    }
                }
            } else if (!startForcedUpdate(data as LoginInformation?)) {
                reportLoginRejected(null)
            }
        } else if (credentials is LoginDetailsSso) {
            // The issuer config is fetched before the backoff check, so that request still runs
            // while backoff is active.
            val issuerConfig: IssuerConfigurationRetro? = runBlocking {
                fetchIssuerConfig(credentials)
            }
            if (issuerConfig == null) {
                return ApiResult(ErrorCode.MISC, "Missing issuer config")
            }
            val tokenEndpoint = issuerConfig.token_endpoint
            if (backoff.isActive()) {
                AppLog.reportWarning("Login Backoff active nextValidTime until " + DateTime(backoff.nextValidTime).toString())
                return ApiResult(ErrorCode.WEBSERVICE_ERROR)
            }
            // Exchanges the stored refresh token at the issuer's token endpoint using the
            // refresh_token grant.
            val call: Call<SSOTokenRetro> = getLoginService().getSsoToken(tokenEndpoint, "refresh_token", credentials.refreshToken)
            val tokenResult = webCallPerformer.performCall(call)
            if (!tokenResult.ok) {
                val errorCode = tokenResult.errorType
                // UNAUTHORIZED, FORBIDDEN and NOT_FOUND are always reported as rejections. Only
                // UNAUTHORIZED is renamed to LOGIN_CREDENTIALS_ARE_WRONG; the other two keep their
                // code.
                when (errorCode) {
                    ErrorCode.UNAUTHORIZED -> {
                        reportUnauthorized(tokenResult, credentials)
                        result = ApiResult(ErrorCode.LOGIN_CREDENTIALS_ARE_WRONG, tokenResult.errorText)
                    }

                    ErrorCode.FORBIDDEN -> {
                        reportUnauthorized(tokenResult, credentials)
                        result = ApiResult(errorCode, tokenResult.errorText)
                    }

                    ErrorCode.NOT_FOUND -> {
                        reportUnauthorized(tokenResult, credentials)
                        result = ApiResult(errorCode, tokenResult.errorText)
                    }

                    ErrorCode.BAD_REQUEST -> {
                        val message = tokenResult.errorText
                        // A bad request counts as a rejection only when its text contains the
                        // phrase, compared case-insensitively; otherwise it is returned without
                        // reporting.
                        if (message != null && message.contains("not configured for sso", ignoreCase = true)) {
                            reportUnauthorized(tokenResult, credentials)
                        }
                        result = ApiResult(errorCode, tokenResult.errorText)
                    }

                    else -> {
                        val status = tokenResult.responseCode
                        // Example: 502 enables backoff and returns WEBSERVICE_ERROR; a 429 becomes
                        // MISC with the server text.
                        if (status.code in 500..599) {
                            AppLog.logException("Login Backoff. Call failed with code " + status.code + ". Enable Backoff.")
                            backoff.increase()
                            return ApiResult(ErrorCode.WEBSERVICE_ERROR)
                        }
                        result = ApiResult(ErrorCode.MISC, tokenResult.errorText)
                    }
                }
            } else {
                // Cleared as soon as the token call succeeds, even if the id token later proves
                // invalid.
                if (backoff.nextValidTime != 0L) {
                    AppLog.logInfo("Login Backoff recovered. CLEAR Login Backoff")
                    backoff.failureCount = 0
                    backoff.nextValidTime = 0L
                }
                val tokenData = tokenResult.data
                if (tokenData != null) {
                    // generateIdToken receives the whole token result plus the issuer config, and
                    // its validity decides the outcome below.
                    val idToken: IdToken = runBlocking {
                        generateIdToken(tokenResult, credentials, issuerConfig)
                    }
                    val accessToken = (tokenData as SSOTokenRetro).accessToken
                    // The SSO access token is used as the session token, so both branches produce
                    // the same LoginInformation shape.
                    val information = LoginInformation(sessionToken = accessToken)
                    information.firstTimeUser = idToken.isFirstTimeUser
                    if (idToken.isValid) {
                        result = ApiResult(information, null)
                        if (!startForcedUpdate(result.data as LoginInformation?)) {
                            reportLoginRejected(null)
                        }
                    } else {
                        // verificationState.message is a string resource id, resolved through the
                        // application context for display.
                        val message = BaseApplication.instance!!.applicationContext
                            .getString(idToken.verificationState.message)
                        result = ApiResult(ErrorCode.LOGIN_CREDENTIALS_ARE_WRONG, message)
                        reportLoginRejected(null)
                    }
                } else {
                    result = ApiResult(ErrorCode.LOGIN_CREDENTIALS_ARE_WRONG, "Invalid Id Token")
                    reportLoginRejected(null)
                }
            }
        } else {
            // Any other LoginDetails subtype gets MISC without a network call.
            result = ApiResult(ErrorCode.MISC, "Unknown")
        }
        return result
    }

    /**
     * Also resets lastForcedUpdateTime and the forced update state. With no stored credentials,
     * neither when branch matches and only the session and update state change.
     */
    suspend fun invalidateSession() {
        lastForcedUpdateTime = 0

        AppLog.logInfo("Invalidating SessionToken")
        val credentials: LoginDetails? = loginDetailsProvider.value.getLoginDetails() as LoginDetails?

        // Appending to the stored secrets makes them invalid for the next login
        when (credentials) {
            is LoginDetailsPassword -> {
                credentials.password += "3"
            }

            is LoginDetailsSso -> {
                credentials.refreshToken += "3"
            }
        }

        // Skipped when no session has been stored.
        sessionInfo?.let { session ->
            session.sessionToken += "3"
        }

        forcedUpdatesH.pendingUpdates = null
        forcedUpdatesH.persistedTimes.clear()
        forcedUpdatesH.remoteTimes.clear()
        forcedUpdatesH.hasResults = false
        forcedUpdatesH.remoteLoaded = false
        forcedUpdatesH.localLoaded = false
    }

    /**
     * Despite the name, all it does with data is store it as sessionInfo, record the time and
     * launch markFirstTimeUser on the Main dispatcher.
     */
    fun startForcedUpdate(data: LoginInformation?): Boolean {
        // Returns false when there is no login information, so the caller reports the rejection
        if (data != null) {
            AppLog.logInfo("Creating forcedUpdate thread")

            AppLog.logInfo("Starting forcedUpdate runnable")
            sessionInfo = data
            lastForcedUpdateTime = System.currentTimeMillis()

            CoroutineScope(Dispatchers.Main).launch {
                markFirstTimeUser(data.firstTimeUser)
            }
        } else {
            return false
        }

        return true
    }

    companion object {
        /**
         * Resolves the API on each call from the app repository instead of caching it.
         */
        private fun getLoginService(): LibraryApi {
            return AppContext.getRepository().authComponent.credentials
        }

        /**
         * For SSO errors the code and description are joined with a space. A null error logs the
         * text "null" and is still forwarded to the application.
         */
        private fun reportLoginRejected(error: WebCallError?) {
            val errorStr = when (error) {
                null -> null
                is WebCallError.SSO -> error.error + " " + error.errorDescription
                is WebCallError.Standard -> error.error
            }
            AppLog.logException("loginRejected from JwsSession: $errorStr")

            BorrowBoxApplication.reportLoginRejectedFromJwsSession(null, error)
        }

        /**
         * Logs site and user, then records an error_login analytics event with JWS as login type,
         * the HTTP status code and the message, or an empty string when there is none.
         */
        private fun reportUnauthorized(result: ApiResult, credentials: LoginDetails) {
            val message = result.errorText
            AppLog.logException("loginRejected from JwsSession at receiving UNAUTHORIZED; site:" + credentials.site + " user: " + credentials.user + " message: " + message)

            val status = result.responseCode
            BaseApplication.instance!!.logFirebaseEvent(
                "error_" + "login",
                TranslatorList(
                    listOf(
                        StringValue(EventParam.LOGIN_TYPE.event, LoginType.JWS.loginType),
                        StringValue(EventParam.ERROR_CODE.event, status.code.toString()),
                        StringValue(EventParam.ERROR_MESSAGE.event, message ?: "")
                    )
                )
            )

            // Passes the raw web call error carried by the error type, which may be null when
            // errorType is null.
            reportLoginRejected(result.errorType?.rawWebCallError)
        }
    }
}
