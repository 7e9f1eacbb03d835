package app.login5;

import sso.SsoErrorCode;

public abstract class SsoErrorMap {
    public static final int[] $SwitchMap$sso$SsoErrorCode;

    static {
        // Indexed by ordinal: the four listed constants get case numbers 1 to 4, others stay 0.
        int[] map = new int[SsoErrorCode.values().length];
        try {
            // Guarded so a missing constant leaves 0.
            map[SsoErrorCode.UNAUTHORIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SsoErrorCode.SSO_INVALID_GRANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SsoErrorCode.SSO_INVALID_TARGET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SsoErrorCode.SSO_INVALID_REQUEST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$sso$SsoErrorCode = map;
    }
}
