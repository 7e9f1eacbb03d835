/*
 * Maps a loan confirmation button to the builder's callback by index: 0 calls onPositive, 1 calls
 * onNegative and any other index calls onCancel. Each case then dismisses the dialog. That
 * dismissal fires the dismiss listener LoanConfirmDialogBuilder installs, which calls onCancel
 * again, so a positive click yields onPositive followed by onCancel.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class LoanDialogClickListener implements DialogInterface.OnClickListener {

    public final /* synthetic */ int index;
    public final /* synthetic */ LoanConfirmDialogBuilder builder;

    public /* synthetic */ LoanDialogClickListener(LoanConfirmDialogBuilder loanConfirmDialogBuilder, int i) {
        this.index = i;
        this.builder = loanConfirmDialogBuilder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button id i is ignored; only the index chosen at construction picks the
        // branch.
        switch (this.index) {
            case 0:
                LoanConfirmDialogBuilder loanConfirmDialogBuilder = this.builder;
                Intrinsics.checkNotNullParameter(loanConfirmDialogBuilder, "this$0");
                loanConfirmDialogBuilder.callback.onPositive();
                dialogInterface.dismiss();
                return;
            case 1:
                LoanConfirmDialogBuilder loanConfirmDialogBuilder2 = this.builder;
                Intrinsics.checkNotNullParameter(loanConfirmDialogBuilder2, "this$0");
                loanConfirmDialogBuilder2.callback.onNegative();
                dialogInterface.dismiss();
                return;
            default:
                LoanConfirmDialogBuilder loanConfirmDialogBuilder3 = this.builder;
                Intrinsics.checkNotNullParameter(loanConfirmDialogBuilder3, "this$0");
                loanConfirmDialogBuilder3.callback.onCancel();
                dialogInterface.dismiss();
                return;
        }
    }
}
