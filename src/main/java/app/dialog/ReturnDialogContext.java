/*
 * Pairs a context with the MyLoansNavigator that BooleanChoiceListener calls from return dialogs;
 * only the context is null-checked.
 */
package app.dialog;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ReturnDialogContext {
    public final Context context;
    public final MyLoansNavigator navigator;

    public ReturnDialogContext(Context context, MyLoansNavigator myLoansNavigator) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.navigator = myLoansNavigator;
    }
}
