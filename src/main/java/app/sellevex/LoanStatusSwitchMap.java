/*
 * Builds a table once, at class load, that LoanStatusFormatter.getStatusText uses to turn a loan
 * status ordinal into a case number from 1 to 4.
 */
package app.sellevex;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

// Maps loan status ordinals to the case numbers used by LoanStatusFormatter.
public abstract class LoanStatusSwitchMap {

    /**
     * Statuses not assigned below keep 0, which getStatusText logs as unhandled.
     */
    public static final int[] LOAN_STATUS_CASES;

    static {
        int[] iArr = new int[LoanInfo.LoanStatus.values().length];
        // Swallowing NoSuchFieldError lets a status missing at run time leave its slot at 0
        // instead of failing class initialization.
        try {
            iArr[LoanInfo.LoanStatus.LOANED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LoanInfo.LoanStatus.RESERVED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LoanInfo.LoanStatus.HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[LoanInfo.LoanStatus.EBOOK_HISTORY.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        LOAN_STATUS_CASES = iArr;
    }
}
