/*
 * Maps LoanType ordinals to case numbers, BORROW to 1 and RESERVE to 2. Other constants stay 0,
 * and a missing constant is skipped by catching NoSuchFieldError.
 */
package app.dialog;

import app.loan.LoanType;

public abstract class LoanTypeSwitchMap {
    public static final int[] $SwitchMap$app$loan$LoanType;

    static {
        int[] iArr = new int[LoanType.values().length];
        try {
            iArr[LoanType.BORROW.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LoanType.RESERVE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$loan$LoanType = iArr;
    }
}
