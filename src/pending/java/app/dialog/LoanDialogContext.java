package app.dialog;

import android.content.Context;

import com.typesafe.config.impl.f1_2;

/**
 * Holds the context and the navigator that ChoiceListener uses to open the loans view.
 */
public final class LoanDialogContext {
    public final Context context;
    public final MyLoansNavigator navigator;

    public LoanDialogContext(Context context, MyLoansNavigator myLoansNavigator) {
        f1_2.p(context, "context");
        this.context = context;
        this.navigator = myLoansNavigator;
    }
}
