package app.startup.ui;

import app.startup2.ErrorCode;

/**
 * ErrorCode table: INITIAL_ERROR maps to 1, INITIAL_RETRY to 2, and any other type stays 0.
 */
public abstract class InitialErrorSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[ErrorCode.values().length];
        try {
            iArr[ErrorCode.INITIAL_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ErrorCode.INITIAL_RETRY.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
