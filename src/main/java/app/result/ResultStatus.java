package app.result;

/**
 * Status of a finished call. The HTTP-backed constants carry their status code; the others,
 * decided on the device, carry 0.
 */
public enum ResultStatus {
    OK(200),
    PARTIAL_CONTENT(206),
    SESSION_TOKEN_INVALID(266),
    SESSION_TOKEN_EXPIRED(267),
    NO_RIGHTS_TO_SEE_CONTENT(268),
    JWS_VERSION_EXPIRED(269),
    APP_VERSION_EXPIRED(270),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    NOT_FOUND(404),
    TOO_MANY_DOWNLOADS(410),
    TOO_MANY_REQUESTS(429),
    WEBSERVICE_ERROR(500),
    SERVICE_UNAVAILABLE(503),
    MISC(0),
    UNDEFINED(0),
    NOT_IN_DB(0),
    NO_INTERNET_CONNECTION(0),
    NETWORK_PROBLEM(0),
    OUTDATED_SOFTWARE(0),
    TIMEOUT(0),
    CANCELED(0);

    private final int code;

    ResultStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
