package app.loan;

import android.content.Context;

import com.typesafe.config.impl.f1_2;

/**
 * Pairs a Context with the ReserveCallback that receives reservation outcomes.
 */
public final class ReserveContext {
    public final Context context;
    public final ReserveCallback response;

    public ReserveContext(Context context, ReserveCallback reserveCallback) {
        f1_2.p(context, "context");
        f1_2.p(reserveCallback, "response");
        this.context = context;
        this.response = reserveCallback;
    }
}
