/*
 * Pairs a context with the MyLoansNavigator that ChoiceListener calls when a loan dialog button is
 * pressed; only the context is null-checked.
 */
package app.dialog;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class LoanDialogContext {
    public final Context context;
    public final MyLoansNavigator navigator;

    public LoanDialogContext(Context context, MyLoansNavigator myLoansNavigator) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.navigator = myLoansNavigator;
    }
}
