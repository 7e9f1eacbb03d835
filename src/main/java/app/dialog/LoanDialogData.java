/*
 * Carries what a loan dialog needs: context, callback, title and message. This constructor always
 * leaves loanInfo null, and only context is null-checked.
 */
package app.dialog;

import android.content.Context;


import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

import kotlin.jvm.internal.Intrinsics;

public final class LoanDialogData {
    public final Context context;
    public final LoanInfoCallback callback;
    public final LoanInfo loanInfo;
    public final String title;
    public final String message;

    public LoanDialogData(Context context, LoanInfoCallback loanInfoCallback, String title, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.callback = loanInfoCallback;
        this.loanInfo = null;
        this.title = title;
        this.message = message;
    }
}
