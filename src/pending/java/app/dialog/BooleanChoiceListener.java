package app.dialog;

import android.content.DialogInterface;

import com.typesafe.config.impl.f1_2;

/**
 * Kind 0 only dismisses, because openMyLoans(false) does nothing. Any other kind first opens the
 * main activity on the loans view, then dismisses.
 */
public final class BooleanChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ReturnDialogContext dialogContext;

    public BooleanChoiceListener(ReturnDialogContext returnDialogContext, int i) {
        this.kind = i;
        this.dialogContext = returnDialogContext;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReturnDialogContext returnDialogContext = this.dialogContext;
        switch (this.kind) {
            case 0:
                f1_2.p(returnDialogContext, "this$0");
                f1_2.p(dialogInterface, "dialog");
                returnDialogContext.navigator.openMyLoans(false);
                dialogInterface.dismiss();
                return;
            default:
                f1_2.p(returnDialogContext, "this$0");
                f1_2.p(dialogInterface, "dialog");
                returnDialogContext.navigator.openMyLoans(true);
                dialogInterface.dismiss();
                return;
        }
    }
}
