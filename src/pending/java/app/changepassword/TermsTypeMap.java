package app.changepassword;

import app.settings2.LegalDocumentType;

/**
 * Maps LegalDocumentType ordinals to switch labels 1 and 2. Any other constant stays 0 and falls to a
 * switch's default branch.
 */
public abstract class TermsTypeMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[LegalDocumentType.values().length];
        try {
            iArr[LegalDocumentType.TERMS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LegalDocumentType.POLICY.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
