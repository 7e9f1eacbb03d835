/*
 * Switch table mapping the ordinals of four ErrorCode constants to cases 1 to 4. Each assignment
 * is guarded against NoSuchFieldError, so a missing or unlisted constant reads 0.
 */
package app.login5;

import app.analytics.ErrorCode;

public abstract class SsoErrorMap {
    public static final int[] $SwitchMap$sso$ErrorCode;

    static {
        int[] map = new int[ErrorCode.values().length];
        try {
            map[ErrorCode.UNAUTHORIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorCode.SSO_INVALID_GRANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorCode.SSO_INVALID_TARGET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorCode.SSO_INVALID_REQUEST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$sso$ErrorCode = map;
    }
}
