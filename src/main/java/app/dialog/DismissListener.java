package app.dialog;

import android.content.DialogInterface;

import app.dialog2.OptionalButtonsDialogFragment;
/* PDF SDK internals, see the note at index 4
import com.pspdfkit.instant.ui.InstantPdfFragment;
import com.pspdfkit.internal.permission.PermissionFragment;
import com.pspdfkit.internal.specialMode.handler.ContentEditingSpecialModeHandler;
import com.pspdfkit.internal.specialMode.handler.TextSelectionSpecialModeHandler;
*/
import kotlin.jvm.internal.Intrinsics;
import sysavik.SysaVikController;

import kotlin.jvm.functions.Function0;

/**
 * Index picks the target type: 0 LoanConfirmDialogBuilder, 1 SysaVikController, 2 Function0, 3
 * OptionalButtonsDialogFragment, 4 InstantPdfFragment, 5 PermissionFragment, 6
 * ContentEditingSpecialModeHandler, any other TextSelectionSpecialModeHandler. A mismatched target
 * throws ClassCastException on dismiss.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final /* synthetic */ int index;
    public final /* synthetic */ Object target;

    public /* synthetic */ DismissListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.index) {
            case 0:
                // This runs on every dismissal, including after a button, so onCancel also follows
                // onPositive and onNegative.
                LoanConfirmDialogBuilder loanConfirmDialogBuilder = (LoanConfirmDialogBuilder) this.target;
                Intrinsics.checkNotNullParameter(loanConfirmDialogBuilder, "this$0");
                loanConfirmDialogBuilder.callback.onCancel();
                return;
            case 1:
                SysaVikController sysaVikController = (SysaVikController) this.target;
                // The cover download starts only when shouldStartOnFinish is set. It uses the
                // controller's printMedia and productShort as they are at dismiss time.
                if (sysaVikController.getShouldStartOnFinish()) {
                    sysaVikController.loadCoverAndDownload(sysaVikController.getPrintMedia(), sysaVikController.getProductShort());
                    return;
                }
                return;
            case 2:
                ((Function0) this.target).invoke();
                return;
            case 3:
                OptionalButtonsDialogFragment optionalButtonsDialogFragment = (OptionalButtonsDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(optionalButtonsDialogFragment, "this$0");
                DialogInterface.OnDismissListener onDismissListener = optionalButtonsDialogFragment.getDismissListener();
                // The same dialog is forwarded to the fragment's own listener when one is set.
                // Otherwise the dismissal goes unreported.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialogInterface);
                    return;
                }
                return;
            case 4:
                // Indices 4 to 7 hand the target and the dismissed dialog on unchanged to a static
                // method of the target's class.
                // (These were the PDF SDK's own dismiss handlers, merged in by R8; the app may use only the
                // SDK's public API, so they stay here as text only.)
/*
                InstantPdfFragment.C1((InstantPdfFragment) this.target, dialogInterface);
*/
                return;
            case 5:
/*
                PermissionFragment.B((PermissionFragment) this.target, dialogInterface);
*/
                return;
            case 6:
/*
                ContentEditingSpecialModeHandler.b((ContentEditingSpecialModeHandler) this.target, dialogInterface);
*/
                return;
            default:
/*
                TextSelectionSpecialModeHandler.h((TextSelectionSpecialModeHandler) this.target, dialogInterface);
*/
                return;
        }
    }
}
