/*
 * Builds an OAuth authorization URL from an issuer's discovery configuration and requests it
 * without following redirects, so that the 302 Location header can become the task's result.
 * accessWeb adds the supplied state, site id and PKCE code challenge to the query and sends the
 * request with a user agent header. A 302 response that carries a Location header yields
 * FINISH_EXECUTION, and any other outcome yields ERROR.
 */
package app.task3

import android.net.Uri
import app.analytics.ErrorCode
import app.log.AppLog
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ApiResultCallback
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import okhttp3.OkHttpClient
import okhttp3.Request

class AuthorizationRedirectTask internal constructor(
    callback: ApiResultCallback?,
    private val issuerConfig: IssuerConfigurationRetro,
    private val siteId: String,
    private val keyState: String,
    private val codeChallenge: String
) : DataTask(
    AuthorizationRedirectTask::class.java.simpleName,
    1,
    NetworkType2.WEB,
    callback
) {
    /**
     * This stays a MISC error unless a 302 response with a Location header replaces it.
     */
    override var result: ApiResult = ApiResult(ErrorCode.MISC)

    override suspend fun accessWeb(authTokenRetro: AuthComponent, webCall: InnerWebCallPerformer): TaskStatus {
        // Redirects are not followed so the Location header can be read
        val httpClient = OkHttpClient().newBuilder().followRedirects(false).build()
        // Each supported list contributes its first entry, falling back to code, openid or S256
        // when that list is empty.
        val authUrlBuilder = Uri.parse(this.issuerConfig.authorization_endpoint)
            .buildUpon()
            .appendQueryParameter("response_type", issuerConfig.response_types_supported.firstOrNull() ?: "code")
            .appendQueryParameter("client_id", "android-client")
            .appendQueryParameter("redirect_uri", "borrowbox://auth/callback")
            .appendQueryParameter("scope", issuerConfig.scopes_supported.firstOrNull() ?: "openid")
            .appendQueryParameter("state", keyState)
            .appendQueryParameter("code_challenge", codeChallenge)
            .appendQueryParameter(
                "code_challenge_method", issuerConfig.code_challenge_methods_supported.firstOrNull() ?: "S256"
            )
            .appendQueryParameter("site_id", siteId).build().toString()
        val request = Request.Builder()
            .addHeader("User-Agent", io.reactivex.rxjava3.internal.operators.observable.v0_2.userAgent())
            .url(authUrlBuilder)
            .build()
        val redirectResponse = httpClient.newCall(request).execute()
        // The use block closes the response on every path, including the early return when
        // Location is missing; only status 302 counts, so other redirect codes are treated as
        // errors.
        return redirectResponse.use { if (redirectResponse.code == 302) {
            val redirectLocation = redirectResponse.header("Location")
            if (redirectLocation == null) return TaskStatus.ERROR
            result = ApiResult(redirectLocation, null as app.result.ResultStatus?)
            TaskStatus.FINISH_EXECUTION
        } else {
            AppLog.reportMessage("Error fetching auth location header.")
            TaskStatus.ERROR
        } }
    }
}
