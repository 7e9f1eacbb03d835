package app.loan;

import android.content.Context;

import com.typesafe.config.impl.f1_2;

/**
 * Pairs a Context, used for fallback error strings, with the LoanCallback for loan outcomes.
 */
public final class LoanContext {
    public final Context context;
    public final LoanCallback listener;

    public LoanContext(Context context, LoanCallback loanCallback) {
        f1_2.p(context, "context");
        f1_2.p(loanCallback, "listener");
        this.context = context;
        this.listener = loanCallback;
    }
}
