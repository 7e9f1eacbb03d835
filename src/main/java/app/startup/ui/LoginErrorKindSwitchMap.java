/*
 * Builds, once at class load, a table indexed by LoginErrorKind ordinal. It gives the five kinds
 * the case numbers 1 to 5 in declaration order.
 */
package app.startup.ui;

public abstract class LoginErrorKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from values(), so every ordinal is a valid index. Each store sits in
        // its own try, so a missing constant leaves its slot at 0 and does not stop class loading.
        int[] iArr = new int[LoginErrorKind.values().length];
        try {
            iArr[LoginErrorKind.CREDENTIALS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[LoginErrorKind.SSO.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[LoginErrorKind.WRONG_USER.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[LoginErrorKind.UNRECOVERABLE_WITH_RETRY.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[LoginErrorKind.UNRECOVERABLE.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
