/*
 * Pairs an Android context with the ReserveCallback that ReserveResultHandler passes to its
 * continuations. A null for either argument throws at construction.
 */
package app.loan;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ReserveContext {
    public final Context context;
    public final ReserveCallback response;

    public ReserveContext(Context context, ReserveCallback reserveCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(reserveCallback, "response");
        this.context = context;
        this.response = reserveCallback;
    }
}
