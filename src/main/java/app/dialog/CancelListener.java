/*
 * Routes a dialog's cancel event by the index set at construction: index 0 treats the target as a
 * LoanRequest and calls onCancel on its handlers' listener, and any other index treats it as a
 * LoadingDialog and runs its onCancel function if one is set.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final /* synthetic */ int index;
    public final /* synthetic */ Object target;

    public /* synthetic */ CancelListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // The cast follows the index, so a target of the wrong type throws ClassCastException only
        // when the dialog is cancelled.
        switch (this.index) {
            case 0:
                LoanRequest loanRequest = (LoanRequest) this.target;
                Intrinsics.checkNotNullParameter(loanRequest, "this$0");
                loanRequest.response.listener.onCancel();
                return;
            default:
                LoadingDialog loadingDialog = (LoadingDialog) this.target;
                Intrinsics.checkNotNullParameter(loadingDialog, "this$0");
                Function0 function0 = loadingDialog.onCancel;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
        }
    }
}
