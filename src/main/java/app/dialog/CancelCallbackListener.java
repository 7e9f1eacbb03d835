/*
 * Runs a no-argument callback when a dialog is cancelled, for example by a back press on a
 * cancelable dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

/**
 * All kinds run the same callback exactly once. The kind only changes the label string passed to
 * Intrinsics.checkNotNullParameter.
 */
public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    /**
     * Chooses only the label checked in onCancel; any value outside 0 to 3 falls to the default
     * branch.
     */
    public final int kind;
    public final Function0 callback;

    public CancelCallbackListener(int i, Function0 function0) {
        this.kind = i;
        this.callback = function0;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // No dismiss call is made here because cancelling a dialog also dismisses it.
        Function0 function0 = this.callback;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(function0, "$cancel");
                function0.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(function0, "$hideMiscellaneousWarningDialog");
                function0.invoke();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(function0, "$hideMiscellaneousWarningDialog");
                function0.invoke();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(function0, "$hideMiscellaneousWarningDialog");
                function0.invoke();
                return;
            default:
                Intrinsics.checkNotNullParameter(function0, "$onNegative");
                function0.invoke();
                return;
        }
    }
}
