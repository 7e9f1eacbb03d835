/*
 * Handles the two buttons of a loan request dialog by index. Index 0 calls onCancel on the
 * request's handlers' listener and cancels the dialog. Any other index launches a main-dispatcher
 * coroutine built from the handlers' request, calls onConfirm on the listener and dismisses the
 * dialog. The button id passed to onClick is ignored.
 */
package app.dialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import android.content.DialogInterface;

import app.loan.ViewCleanupContinuation;
import app.loan.LoanHandlers;
import kotlin.jvm.internal.Intrinsics;

public final class RenewClickListener implements DialogInterface.OnClickListener {

    public final /* synthetic */ int index;
    public final /* synthetic */ LoanRequest request;

    public /* synthetic */ RenewClickListener(LoanRequest loanRequest, int i) {
        this.index = i;
        this.request = loanRequest;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                LoanRequest loanRequest = this.request;
                Intrinsics.checkNotNullParameter(loanRequest, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                loanRequest.response.listener.onCancel();
                // Cancelling also runs the dialog's cancel listener. If that listener is
                // CancelListener index 0 holding the same request, onCancel is heard twice.
                dialogInterface.cancel();
                return;
            default:
                LoanRequest loanRequest2 = this.request;
                Intrinsics.checkNotNullParameter(loanRequest2, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                LoanHandlers loanHandlers = loanRequest2.response;
                loanHandlers.getClass();
                // ViewCleanupContinuation is given the handlers' request before the listener hears
                // onConfirm and the dialog is dismissed.
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                // The CoroutineScope created here is not kept anywhere, so nothing in this code
                // can cancel the launched job. launch returns at once on CoroutineStart.DEFAULT,
                // and the calls below do not wait for the coroutine.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ViewCleanupContinuation(loanHandlers.request).invoke(continuation));
                loanHandlers.listener.onConfirm();
                dialogInterface.dismiss();
                return;
        }
    }
}
