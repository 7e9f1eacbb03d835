package app.dialog;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Values for cancelling one reservation: the loan, the reservations count the dialog names, and
 * whether it is a magazine issue (whose event goes to the magazines screen).
 */
public final class LoanReturnParams {
    public final Context context;
    public final String loanId;
    public final int count;
    public final boolean isMagazine;

    public LoanReturnParams(Context context, String loanId, int count, boolean isMagazine) {
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        this.context = context;
        this.loanId = loanId;
        this.count = count;
        this.isMagazine = isMagazine;
    }
}
