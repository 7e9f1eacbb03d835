package app.analytics

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError

/**
 * The kind of failure a call ended with. [rawWebCallError] keeps the parsed server error of the
 * last failure mapped to the code.
 */
enum class ErrorCode {
    MISC,
    UNKNOWN,
    WEBSERVICE_ERROR,
    NO_INTERNET_CONNECTION,
    UNAUTHORIZED,
    FORBIDDEN,
    LOGIN_CREDENTIALS_ARE_WRONG,
    BAD_REQUEST,
    NOT_FOUND,
    TIMEOUT,
    NOT_IN_DB,
    CANCELED,
    SSO_INVALID_GRANT,
    SSO_INVALID_TARGET,
    SSO_INVALID_REQUEST;

    var rawWebCallError: WebCallError? = null

    companion object {

        /**
         * Maps an HTTP status code. 400 and 416 are bad requests, 408 and 504 time-outs, other
         * 5xx codes server errors; any other code is MISC.
         */
        @JvmStatic
        fun mapHttpStatus(code: Int): ErrorCode = when (code) {
            400, 416 -> BAD_REQUEST
            401 -> UNAUTHORIZED
            403 -> FORBIDDEN
            404 -> NOT_FOUND
            408, 504 -> TIMEOUT
            in 500..599 -> WEBSERVICE_ERROR
            else -> MISC
        }

        /**
         * Maps the OAuth "error" value of a single sign-on error response.
         */
        @JvmStatic
        fun mapSsoError(error: String?): ErrorCode = when (error) {
            "invalid_grant" -> SSO_INVALID_GRANT
            "invalid_target" -> SSO_INVALID_TARGET
            "invalid_request" -> SSO_INVALID_REQUEST
            "unauthorized_client", "access_denied" -> UNAUTHORIZED
            else -> MISC
        }
    }
}
