package com.calvano.digital.library.mobile.android.startup.usecases

import app.account.LoginDetailsUpdate
import app.account.LoginRepository
import app.analytics.LoginType
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.context.AppContext
import app.geofence.AppContextUtils
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSOTokenRetro
import com.bravato.BorrowBoxLibrary.R
import app.log.AppLog
import app.startup2.Cancelled
import app.startup2.CodedError
import app.startup2.ConnectivityChecker
import app.startup2.Expired
import app.startup2.LoggedIn
import app.startup2.LoggedOut
import app.startup2.SessionLoader
import app.startup2.Offline
import app.startup2.Unauthorized
import app.context.WebtacleComponent
import app.data.NormalIdentity
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import app.login3.AuthorizationCodeExchangeCoroutine
import app.login3.IssuerConfigurationCoroutine
import app.login3.SsoConfigCoroutine
import app.login3.SsoServiceConnection
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The verifier, challenge and state are made once per instance in init. A callback is only
 * accepted by the same instance that launched the login, because any other instance's state would
 * not match.
 */
class LoginSsoUseCase(
    val context: Context,
    site: String?,
    list: List<LibraryList.Site>?,
    userId: String?,
) : LoginUseCase(site, userId, list) {
    /**
     * Filled during loginWithCredentials, but loginWithIntent reloads it from the repository
     * before using it.
     */
    var issuerConfiguration: IssuerConfigurationRetro? = null
    var customTabsClient: CustomTabsClient? = null
    var customTabsSession: CustomTabsSession? = null
    /**
     * Nothing in this class reads or sets this flag beyond its initial false.
     */
    var isSessionReady = false
    /**
     * Holds 4 symbols plus 26 + 26 + 10 alphanumerics, so 66 characters in all, and each verifier
     * character is drawn from them.
     */
    val unreservedChars: ArrayList<Char>
    val secureRandom: SecureRandom
    val codeVerifier: String
    val codeChallenge: String
    val state: String
    var serviceConnection: SsoServiceConnection?

    init {
        // Kotlin char ranges joined with + produce one list, which ArrayList copies below.
        val alphanum = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val allowedOther = listOf('.', '-', '_', '~')
        unreservedChars = ArrayList(allowedOther + alphanum)
        secureRandom = SecureRandom()
        // Sets the verifier length: 128 independent draws give a 128-character string.
        val n = 128

        // PKCE code verifier and its S256 code challenge (base64url without padding)
        codeVerifier =
            (1..n).map { secureRandom.nextInt(unreservedChars.size) }.map {
                // Each index comes from secureRandom.nextInt(66), so it always falls between 0 and
                // 65 and stays inside the list.
                unreservedChars[it]
            }.joinToString("")

        // SHA-256 yields 32 bytes, which standard Base64 writes as 44 characters: 43 data
        // characters plus one '='. Base64.DEFAULT also appends a newline. Removing the '=' runs,
        // swapping '+' and '/' for '-' and '_', and deleting the newline leaves the 43-character
        // URL-safe form.
        codeChallenge =
            Base64.encode(
                MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray()),
                Base64.DEFAULT,
            ).toString(Charsets.UTF_8).replace(Regex("(.*?)[=]*"), "$1").replace('+', '-').replace('/', '_').replace("\n", "")

        // Picks a value in the range 0 to Long.MAX_VALUE - 1, so its decimal string is never
        // empty. A callback with no state parameter, which is read as "", can therefore never
        // match it.
        state = (0 until Long.MAX_VALUE).random(secureRandom.asKotlinRandom()).toString()
        serviceConnection = SsoServiceConnection(this)
        // The connection object receives this instance, and customTabsSession is read null-safely
        // later, so launching still works if no session has been set.
        CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", serviceConnection!!)
    }

    /**
     * Removing before adding keeps this object registered once, so re-observing the same lifecycle
     * cannot deliver ON_DESTROY twice.
     */
    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {

        // The null check and the reset below make a second ON_DESTROY skip unbindService instead
        // of unbinding an already released connection.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection!!)
        }
        serviceConnection = null
        customTabsClient = null
        customTabsSession = null

    }

    override suspend fun loginWithCredentials(
        user: String,
        site: String,
    ): SessionLoader {
        // Resets the already-processed flag so that the later callback run is allowed to store a
        // new login.
        trackLogin(LoginType.SSO.getLoginType())
        val loginRepository = authRepositoryHolder as LoginRepository
        loginRepository.updateLoginInfo { (toBuilder() as SsoLoginStateBuilder).apply { setAlreadyProcessedSsoLogin(false) }.build() as SsoLoginState }
        // Searches the cached site list for the named site, then for its SSO strategy. A missing
        // list, site or strategy all give a null issuer.
        val issuer =
            sites?.find { it.siteName == site }?.loginStrategies?.find {
                it.loginType == LibraryList.LoginStrategy.LoginType.SSO
            }?.issuer
        if (issuer == null) {
            AppLog.reportMessage("Issuer config: No issuer for site")
            return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
        }
        try {
            // The coroutine returns null when the issuer has no configuration. The elvis branch
            // turns that null into an error result, and the catch below turns exceptions into the
            // same error.
            issuerConfiguration =
                withContext(Dispatchers.IO, SsoConfigCoroutine(issuer, this@LoginSsoUseCase, null) as suspend CoroutineScope.() -> IssuerConfigurationRetro?)
                    ?: run {
                        AppLog.reportMessage("Issuer config: No issuer for site")
                        return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
                    }
        } catch (e: Exception) {
            AppLog.reportMessage("Issuer config: $e")
            return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
        }
        if (issuerConfiguration == null) {
            return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
        }

        // Fetches the authorization URL to open for this user. Any exception here ends the login
        // with the issuer-config error.
        val location =
            try {
                withContext(Dispatchers.IO,
                    IssuerConfigurationCoroutine(
                        this@LoginSsoUseCase,
                        issuerConfiguration!!,
                        user,
                        null,
                    ) as suspend CoroutineScope.() -> String
                )
            } catch (e: Exception) {
                AppLog.reportMessage("Auth location header error: $e")
                return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
            }

        try {
            val connectedSession = customTabsSession
            // This is only a prefetch hint. With no session the call is skipped, and the Builder
            // is given a null session.
            connectedSession?.mayLaunchUrl(Uri.parse(location), null, null)

            var intent =
                CustomTabsIntent.Builder(connectedSession)
                    .setToolbarColor(
                        ConnectivityChecker.resolveColor(
                            context,
                            R.attr.app_colorPrimaryDark,
                        ),
                    )
                    .build()
            // A successful launch only opens the page, so the method goes on to return Cancelled.
            intent.launchUrl(context, Uri.parse(location))
        } catch (e: Exception) {
            // If the custom tab fails for any reason, the same URL is tried in a plain browser.
            // When no activity can handle it, the result is Expired with an empty message.
            try {
                AppContextUtils.launchBrowserIntent(
                    context,
                    Uri.parse(location),
                )
            } catch (e: ActivityNotFoundException) {
                return CodedError(Expired.INSTANCE, "")
            } catch (e: Exception) {
                e.printStackTrace()
                return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
            }
        }
        // Cancelled here means "waiting for the redirect". The real outcome is produced by
        // loginWithIntent.
        return Cancelled.INSTANCE
    }

    override suspend fun loginWithIntent(
        intent: Intent,
        user: String,
        site: String,
    ): SessionLoader {
        // Intents with no data URI, or with a URI that lacks the callback prefix, are treated as
        // ordinary launches and yield LoggedOut rather than an error.
        val data = intent.data ?: return LoggedOut.INSTANCE
        if (!data.toString().startsWith("borrowbox://auth/callback")) {
            // not a callback run!
            return LoggedOut.INSTANCE
        }

        // Builds a map from each query name to its value. A repeated name keeps only the value
        // that getQueryParameter returns.
        val kotlinUIdValues =
            data.queryParameterNames.associateWith {
                data.getQueryParameter(it)
            }

        AppLog.logVerbose("Raw parameters:")
        kotlinUIdValues.forEach { (key, value) ->
            val shownValue = if (key == "code") "***" else value
            AppLog.logVerbose("$key -> '$shownValue'")
        }

        // Handle error
        val errorCode = kotlinUIdValues["error"]
        // An error parameter ends the flow. Its value and any description are URL-decoded only for
        // the report, and the user sees the generic issuer-config message.
        if (errorCode != null) {
            val errorCodeDecoded = URLDecoder.decode(errorCode, "UTF-8")
            AppLog.reportMessage("Login failed: $errorCodeDecoded")
            AppLog.reportMessage("Data: $data")

            val errorReason = kotlinUIdValues["error_description"]
            val errorReasonDecoded = errorReason?.let { URLDecoder.decode(it, "UTF-8") }
            if (errorReason != null) {
                AppLog.reportMessage("+ Reason: $errorReasonDecoded")
            }
            return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
        }

        // A missing code becomes "" and is still sent to the exchange, where the server response
        // decides whether it fails.
        val returnedCode = kotlinUIdValues["code"] ?: ""
        val returnedState = kotlinUIdValues["state"] ?: ""
        // A mismatch ends the flow as LoggedOut, so no token exchange happens for a redirect this
        // instance did not start.
        if (returnedState != state) {
            AppLog.logInfo("Login with SSO has reached an insecure state - State: $returnedState != $state")
            return LoggedOut.INSTANCE
        }

        val loginRepository = authRepositoryHolder as LoginRepository
        issuerConfiguration = loginRepository.getIssuerConfiguration()
        if (issuerConfiguration == null) {
            return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_error))
        }

        val codeResult = withContext(Dispatchers.IO, AuthorizationCodeExchangeCoroutine(this@LoginSsoUseCase, issuerConfiguration!!, returnedCode, null) as suspend CoroutineScope.() -> retrofit2.Response<SSOTokenRetro>)
        // Both a non-2xx response and a 2xx response with an empty body count as failure, which
        // makes the cast below succeed.
        if (!codeResult.raw().isSuccessful || codeResult.body() == null) {
            AppLog.reportMessage("Issuer: " + codeResult.raw().message)
            return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_errorx))
        }
        val tokenResult = codeResult.body() as SSOTokenRetro

        val returnedLoginRecord = LoginInformation(sessionToken = tokenResult.accessToken)
        // Validity and first-time-user status both come from this result. An invalid token maps
        // its verification state to a string resource for the message.
        val idToken = tokenResult.generateIdTokenJoin(context, user, issuerConfiguration!!)
        if (!idToken.isValid) {
            return CodedError(Unauthorized.INSTANCE, context.getString(idToken.verificationState.message))
        }
        returnedLoginRecord.firstTimeUser = idToken.isFirstTimeUser

        AppLog.logVerbose("Login Information: $returnedLoginRecord")
        // Passes the access token to the webtacle component before the profile is fetched,
        // presumably so that fetchUserProfile can use it.
        EntryPoints.get(AppContext.getRepository().owner.component, WebtacleComponent::class.java).webtacle.startForcedUpdate(returnedLoginRecord)

        val details = fetchUserProfile()
        if (details != null) {
            AppLog.logVerbose("User Details: $details")
            val userId = details.userId
            if (userId != null) {
                // If a signed-in session already exists, this callback is not applied again.
                if (loginRepository.isSignedIn()) {
                    return CodedError(Offline.INSTANCE, "Already processed results")
                }
                // Marks the SSO login as processed before the details are saved.
                loginRepository.updateLoginInfo { (toBuilder() as SsoLoginStateBuilder).apply { setAlreadyProcessedSsoLogin(true) }.build() as SsoLoginState }
                val newDetails =
                    LoginDetailsSso(
                        user,
                        site,
                        userId.toString(),
                        tokenResult.accessToken,
                        tokenResult.refreshToken,
                        issuerConfiguration!!.authorization_endpoint,
                        returnedLoginRecord.firstTimeUser,
                    )
                AppLog.logVerbose("Login Details: $newDetails")

                // With a preferred site, the details go only into the login state. Otherwise the
                // current user is switched and the details are saved separately.
                if (loginRepository.getPreferredSite()) {
                    loginRepository.updateLoginInfo { (toBuilder() as SsoLoginStateBuilder).also { LoginDetailsUpdate(newDetails, 0).invoke(it) }.build() as SsoLoginState }
                } else {
                    databaseManager.value.setCurrentUser(NormalIdentity(userId, newDetails.site, newDetails.user))
                    loginRepository.saveLoginDetails(newDetails)
                }
                return LoggedIn(newDetails)
            }
        }
        // Reached when the profile or its userId is null, so an otherwise successful token
        // exchange still ends in an error.
        AppLog.reportMessage("Issuer: " + codeResult.raw().message)
        return CodedError(Unauthorized.INSTANCE, context.getString(R.string.issuer_config_errorx))
    }
}
