/*
 * Offers the same two-way choice as BooleanChoiceListener, but through a LoanDialogContext. Kind 0
 * calls openMyLoans(false), which starts nothing and so only closes the dialog. Any other kind
 * calls openMyLoans(true) to open the loans screen before dismissing.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LoanDialogContext dialogContext;

    public ChoiceListener(LoanDialogContext loanDialogContext, int i) {
        this.kind = i;
        this.dialogContext = loanDialogContext;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored.
        LoanDialogContext loanDialogContext = this.dialogContext;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(loanDialogContext, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                loanDialogContext.navigator.openMyLoans(false);
                dialogInterface.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(loanDialogContext, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                loanDialogContext.navigator.openMyLoans(true);
                dialogInterface.dismiss();
                return;
        }
    }
}
