/*
 * Performs a username and password login for one site and turns the outcome into a SessionLoader
 * result: LoggedIn on success, or CodedError on an HTTP, empty-body, profile or network failure.
 * loginWithCredentials runs the blocking request on the IO dispatcher and hands failed responses
 * to toCodedError. On success it stores the login, fetches the profile, sets the current user and
 * then stores the login again. storeLogin either saves the details or updates the existing SSO
 * login state, then starts a forced update with the returned login information. Intent login
 * always yields LoggedOut.
 */
package com.calvano.digital.library.mobile.android.startup.usecases

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.account.LoginDetailsUpdate
import app.analytics.ErrorCode
import app.analytics.EventParam
import app.analytics.LoginType
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.context.AppContext
import app.data.NormalIdentity
import app.log.AppLog
import app.context.WebtacleComponent
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import dagger.hilt.EntryPoints
import app.startup2.CodedError
import app.startup2.LoggedIn
import app.startup2.LoggedOut
import app.startup2.SessionLoader
import app.startup2.Unauthorized
import app.startup2.WebServiceError
import com.calvano.digital.library.mobile.android.BaseApplication
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallErrorParser
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.IOException
import java.net.UnknownHostException

/**
 * site and user are copied into every LoginDetailsPassword built here; context is only used to
 * read error strings.
 */
internal class LoginPasswordUseCase(
    private val context: Context,
    private val site: String,
    private val user: String,
    name: String?,
    label: String?,
    items: List<LibraryList.Site>?
) : LoginUseCase(name, label, items) {
    override fun observeLifecycle(lifecycle: Lifecycle) {
        // Removing before adding keeps a single registration when this is called more than once on
        // the same lifecycle.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
    }

    // Maps a failed login response to a coded error; unauthorized attempts are tracked, others reported.
    private fun toCodedError(response: Response<*>): CodedError {
        val rawError = WebCallErrorParser.parseError(response.errorBody())
        val errorCode: ErrorCode
        // The when covers both error variants: SSO errors map from their error text, Standard
        // errors from the HTTP status code.
        when (rawError) {
            is WebCallError.SSO -> {
                errorCode = ErrorCode.mapSsoError(rawError.error)
                errorCode.rawWebCallError = rawError
            }
            is WebCallError.Standard -> {
                errorCode = ErrorCode.mapHttpStatus(response.raw().code)
                errorCode.rawWebCallError = rawError
            }
        }


        // Unauthorized attempts become an analytics event; for SSO the message is blank, so
        // ifBlank falls back to getError().
        if (errorCode ==  ErrorCode.UNAUTHORIZED) {
            BaseApplication.screenTracker().logFirebaseEvent("error_" + "login",
                TranslatorList(listOf(
                    StringValue(EventParam.LOGIN_TYPE.event,  LoginType.JWS.loginType),
                    StringValue(EventParam.ERROR_CODE.event, response.raw().code.toString()),
                    StringValue(EventParam.ERROR_MESSAGE.event, when (rawError) {
                        is WebCallError.SSO -> ""
                        is WebCallError.Standard -> rawError.rawError
                    }.ifBlank {
                        rawError.getError()
                    })
                ))
            )
        } else {
            // Reporting is wrapped so that a failure while logging cannot stop the CodedError from
            // being returned.
            try {
                when (rawError) {
                    is WebCallError.SSO -> {
                        AppLog.reportMessage(
                            "Unknown login error; code " + response.raw().code + " error text " + rawError.error.ifBlank {
                                rawError.error
                            })
                    }
                    is WebCallError.Standard -> {
                        AppLog.reportMessage(
                            "Unknown login error; code " + response.raw().code + " error text " + rawError.rawError.ifBlank {
                                rawError.error
                            })
                    }
                }
            } catch (e: Exception) {
                AppLog.reportException(e)
            }
        }


        // The user-facing message is Standard.error or SSO.errorDescription.
        return CodedError(WebServiceError(errorCode),
            when (rawError) {
                is WebCallError.Standard -> rawError.error
                is WebCallError.SSO -> rawError.errorDescription
            })
    }

    override suspend fun loginWithCredentials(username: String, password: String): SessionLoader {
        // The attempt is tracked before the request, so failed attempts are counted too.
        trackLogin( LoginType.JWS.loginType)
        val details = LoginDetailsPassword(username, password, site, user)
        try {
            // execute() blocks the calling thread, which is why it runs inside
            // withContext(Dispatchers.IO).
            val response = withContext(Dispatchers.IO) { AppContext.getRepository().authComponent.credentials.getLogin(details).execute() }
            if (!response.raw().isSuccessful) {
                return toCodedError(response)
            }
            val information = response.body()
            // A successful status with no body is treated as Unauthorized with the generic failure
            // string.
            if (information == null) {
                return CodedError(Unauthorized.INSTANCE, context.getString(R.string.loginAuthenticationFailed))
            }
            // The first-time flag is copied onto details before storeLogin, so the saved details
            // carry it.
            details.isFirstTimeUser = information.firstTimeUser
            storeLogin(details, information)
            val profile = fetchUserProfile()
            // A missing profile gives the same Unauthorized result, although the login has already
            // been stored by then.
            if (profile == null) {
                return CodedError(Unauthorized.INSTANCE, context.getString(R.string.loginAuthenticationFailed))
            }
            // The identity combines the profile's userId with this use case's site and user.
            databaseManager.value.setCurrentUser(NormalIdentity(
                profile.userId, details.site, details.user))
            storeLogin(details, information)
            return LoggedIn(details)
        } catch (e: UnknownHostException) {
            AppLog.reportExceptionWithMessage("doLogin", e)
            return CodedError(WebServiceError(ErrorCode.NO_INTERNET_CONNECTION), "")
        } catch (e: IOException) {
            // Any other I/O failure becomes WEBSERVICE_ERROR with the generic failure string.
            AppLog.reportExceptionWithMessage("doLogin", e)
            return CodedError(WebServiceError(ErrorCode.WEBSERVICE_ERROR),
                context.getString(R.string.loginAuthenticationFailed))
        }
    }

    override suspend fun loginWithIntent(
        intent: Intent,
        intentUrl: String,
        intentHost: String
    ): SessionLoader {
        return LoggedOut.INSTANCE
    }

    private suspend fun storeLogin(
        loginDetails: LoginDetailsPassword, information: LoginInformation) {
        val loginRepository = authRepositoryHolder
        // When getPreferredSite() is false the full details are saved; otherwise the stored
        // SsoLoginState is rebuilt with LoginDetailsUpdate applied to its builder.
        if (!loginRepository.getPreferredSite()) {
            loginRepository.saveLoginDetails(loginDetails)
        } else {
            loginRepository.updateLoginInfo { (toBuilder() as SsoLoginStateBuilder).also { LoginDetailsUpdate(loginDetails, 1).invoke(it) }.build() as SsoLoginState }
        }
        // The forced update starts only after the login details have been written.
        EntryPoints.get(AppContext.getRepository().owner.component, WebtacleComponent::class.java).webtacle.startForcedUpdate(information)
    }
}
