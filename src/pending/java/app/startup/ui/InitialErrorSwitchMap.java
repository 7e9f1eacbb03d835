package app.startup.ui;

import app.startup2.InitialErrorType;

/**
 * InitialErrorType table: INITIAL_ERROR maps to 1, INITIAL_RETRY to 2, and any other type stays 0.
 */
public abstract class InitialErrorSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[InitialErrorType.values().length];
        try {
            iArr[InitialErrorType.INITIAL_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[InitialErrorType.INITIAL_RETRY.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
