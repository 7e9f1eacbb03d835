package app.changepassword;

import app.legal.TermsType;

/**
 * Maps TermsType ordinals to switch labels 1 and 2. Any other constant stays 0 and falls to a
 * switch's default branch.
 */
public abstract class TermsTypeMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[TermsType.values().length];
        try {
            iArr[TermsType.TERMS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TermsType.POLICY.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
