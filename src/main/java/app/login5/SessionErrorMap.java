/*
 * Switch table for ResultStatus: each listed constant's ordinal maps to a case number from 1 to 6,
 * and every unlisted constant reads 0.
 */
package app.login5;

import app.result.ResultStatus;

public abstract class SessionErrorMap {
    public static final int[] $SwitchMap$result$ApiErrorCode;

    static {
        // The array is sized from values(), so any ResultStatus ordinal is a valid index and never
        // goes out of bounds.
        int[] map = new int[ResultStatus.values().length];
        try {
            // Each entry is guarded, so a constant absent from ResultStatus leaves its slot 0
            // instead of failing class loading.
            map[ResultStatus.SESSION_TOKEN_INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ResultStatus.SESSION_TOKEN_EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ResultStatus.JWS_VERSION_EXPIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ResultStatus.APP_VERSION_EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ResultStatus.NO_RIGHTS_TO_SEE_CONTENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ResultStatus.UNDEFINED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$result$ApiErrorCode = map;
    }
}
