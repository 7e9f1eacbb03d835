/*
 * Turns a dialog button click into a single Boolean passed to a callback, then dismisses the
 * dialog. The kind given at construction fixes the value: kinds 1 and 2 pass true, while kind 0
 * and every other value pass false.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class BooleanCallbackListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function1 callback;

    public BooleanCallbackListener(int i, Function1 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 function1 = this.callback;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(function1, "$downloadProgressTrackInsteadCallback");
                Boolean bool = Boolean.FALSE;
                function1.invoke(bool);
                dialogInterface.dismiss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(function1, "$downloadProgressTrackInsteadCallback");
                function1.invoke(Boolean.TRUE);
                dialogInterface.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(function1, "$includePreviousCallback");
                function1.invoke(Boolean.TRUE);
                dialogInterface.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(function1, "$includePreviousCallback");
                Boolean bool2 = Boolean.FALSE;
                function1.invoke(bool2);
                dialogInterface.dismiss();
                return;
        }
    }
}
