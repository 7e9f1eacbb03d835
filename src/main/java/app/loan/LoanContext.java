/*
 * Pairs an Android context with a LoanCallback. LoanResultHandler reads the context for a fallback
 * message and passes the whole pair to the continuations it launches. A null for either argument
 * throws at construction.
 */
package app.loan;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class LoanContext {
    public final Context context;
    public final LoanCallback listener;

    public LoanContext(Context context, LoanCallback loanCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(loanCallback, "listener");
        this.context = context;
        this.listener = loanCallback;
    }
}
