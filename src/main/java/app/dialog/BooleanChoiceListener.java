/*
 * Closes a dialog after telling the ReturnDialogContext's navigator whether to open the loans
 * screen. Kind 0 passes false, which in MyLoansNavigator starts nothing, so that button only
 * dismisses. Any other kind passes true and opens the loans screen before dismissing.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ReturnDialogContext dialogContext;

    public BooleanChoiceListener(ReturnDialogContext returnDialogContext, int i) {
        this.kind = i;
        this.dialogContext = returnDialogContext;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored; only kind decides what happens.
        ReturnDialogContext returnDialogContext = this.dialogContext;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(returnDialogContext, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                returnDialogContext.navigator.openMyLoans(false);
                dialogInterface.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(returnDialogContext, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                returnDialogContext.navigator.openMyLoans(true);
                dialogInterface.dismiss();
                return;
        }
    }
}
