package app.dialog;

import android.content.Context;

import com.typesafe.config.impl.f1_2;

/**
 * Holds the context and the navigator that BooleanChoiceListener uses to open the loans view.
 */
public final class ReturnDialogContext {
    public final Context context;
    public final MyLoansNavigator navigator;

    public ReturnDialogContext(Context context, MyLoansNavigator myLoansNavigator) {
        f1_2.p(context, "context");
        this.context = context;
        this.navigator = myLoansNavigator;
    }
}
