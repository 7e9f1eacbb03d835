package app.analytics;

/**
 * Case numbers of AuthInterceptor's switch over the session error: 1-4 give 401, 5 an SSO error
 * (401 when the library is not configured for SSO, else 500), 6 gives 404, 7-8 give 500 and 9-14
 * give 400.
 */
public abstract class ErrorCodeSwitchMap {
    public static final int[] $SwitchMap$analytics$ErrorCode;

    static {
        int[] map = new int[ErrorCode.values().length];
        map[ErrorCode.UNAUTHORIZED.ordinal()] = 1;
        map[ErrorCode.FORBIDDEN.ordinal()] = 2;
        map[ErrorCode.LOGIN_CREDENTIALS_ARE_WRONG.ordinal()] = 3;
        map[ErrorCode.SSO_INVALID_GRANT.ordinal()] = 4;
        map[ErrorCode.SSO_INVALID_TARGET.ordinal()] = 5;
        map[ErrorCode.NOT_FOUND.ordinal()] = 6;
        map[ErrorCode.WEBSERVICE_ERROR.ordinal()] = 7;
        map[ErrorCode.MISC.ordinal()] = 8;
        map[ErrorCode.UNKNOWN.ordinal()] = 8;
        map[ErrorCode.BAD_REQUEST.ordinal()] = 9;
        map[ErrorCode.TIMEOUT.ordinal()] = 10;
        map[ErrorCode.NO_INTERNET_CONNECTION.ordinal()] = 11;
        map[ErrorCode.NOT_IN_DB.ordinal()] = 12;
        map[ErrorCode.CANCELED.ordinal()] = 13;
        map[ErrorCode.SSO_INVALID_REQUEST.ordinal()] = 14;
        $SwitchMap$analytics$ErrorCode = map;
    }
}
