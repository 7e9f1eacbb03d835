package app.startup.ui;

import app.result.ResultStatus;

/**
 * ResultStatus table: JWS_VERSION_EXPIRED maps to 1, APP_VERSION_EXPIRED to 2, and any other
 * reason stays 0.
 */
public abstract class LoginErrorSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[LoginErrorKind.values().length];
        try {
            iArr[LoginErrorKind.SSO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[LoginErrorKind.WRONG_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        int[] iArr2 = new int[ResultStatus.values().length];
        try {
            iArr2[ResultStatus.JWS_VERSION_EXPIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr2[ResultStatus.APP_VERSION_EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        $EnumSwitchMapping$0 = iArr2;
    }
}
