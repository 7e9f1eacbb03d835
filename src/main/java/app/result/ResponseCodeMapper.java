/*
 * Maps an HTTP-style status number to a ResultStatus.
 */
package app.result;

public final class ResponseCodeMapper {
    /**
     * Null and any number not listed, such as 302 or 403, give MISC. Each test checks for null
     * before unboxing, so a null argument never unboxes.
     */
    public static ResultStatus fromStatusCode(Integer num) {
        // 400 and 416 both become BAD_REQUEST, 410 becomes TOO_MANY_DOWNLOADS, and the 26x codes
        // carry session, content-rights and version states.
        return (num != null && num == 200) ? ResultStatus.OK
                : (num != null && num == 206) ? ResultStatus.PARTIAL_CONTENT
                : (num != null && num == 266) ? ResultStatus.SESSION_TOKEN_INVALID
                : (num != null && num == 267) ? ResultStatus.SESSION_TOKEN_EXPIRED
                : (num != null && num == 268) ? ResultStatus.NO_RIGHTS_TO_SEE_CONTENT
                : (num != null && num == 269) ? ResultStatus.JWS_VERSION_EXPIRED
                : (num != null && num == 270) ? ResultStatus.APP_VERSION_EXPIRED
                : (num != null && num == 400) ? ResultStatus.BAD_REQUEST
                : (num != null && num == 416) ? ResultStatus.BAD_REQUEST
                : (num != null && num == 401) ? ResultStatus.UNAUTHORIZED
                : (num != null && num == 404) ? ResultStatus.NOT_FOUND
                : (num != null && num == 410) ? ResultStatus.TOO_MANY_DOWNLOADS
                : (num != null && num == 429) ? ResultStatus.TOO_MANY_REQUESTS
                : (num != null && num == 500) ? ResultStatus.WEBSERVICE_ERROR
                : (num != null && num == 503) ? ResultStatus.SERVICE_UNAVAILABLE
                : ResultStatus.MISC;
    }
}
