/*
 * Static table from each LoanType ordinal to a case number, 1 for BORROW and 2 for RESERVE. A
 * constant absent at run time leaves its entry 0.
 */
package app.loan;

public abstract class LoanTypeMapTwo {
    public static final int[] $SwitchMap$app$loan$LoanType;

    static {
        int[] iArr = new int[LoanType.values().length];
        try {
            iArr[LoanType.BORROW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[LoanType.RESERVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$loan$LoanType = iArr;
    }
}
