/*
 * Turns a dialog button click into a call of one stored no-argument function, with the index fixed
 * at construction deciding what else happens. Index 1 dismisses the dialog after the call. Index 2
 * cancels it, so any cancel listener on the dialog also runs. Every other index only runs the
 * function.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final /* synthetic */ int index;
    public final /* synthetic */ Function0 callback;

    public /* synthetic */ ConfirmClickListener(int i, Function0 function0) {
        this.index = i;
        this.callback = function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cases otherwise differ only in the name the null check reports. The clicked button
        // id i is ignored, so an instance acts the same on whatever button it is attached to.
        switch (this.index) {
            case 0:
                Function0 function0 = this.callback;
                Intrinsics.checkNotNullParameter(function0, "$confirmedCallback");
                function0.invoke();
                return;
            case 1:
                Function0 function02 = this.callback;
                Intrinsics.checkNotNullParameter(function02, "$confirm");
                function02.invoke();
                // The dialog is closed after the callback returns, so a callback that throws
                // leaves the dialog open.
                dialogInterface.dismiss();
                return;
            case 2:
                Function0 function03 = this.callback;
                Intrinsics.checkNotNullParameter(function03, "$cancel");
                function03.invoke();
                // cancel() is used rather than dismiss(), so the dialog's cancel listener runs as
                // well as its dismiss listener.
                dialogInterface.cancel();
                return;
            case 3:
                Function0 function04 = this.callback;
                Intrinsics.checkNotNullParameter(function04, "$confirmationListener");
                function04.invoke();
                return;
            case 4:
                Function0 function05 = this.callback;
                Intrinsics.checkNotNullParameter(function05, "$positiveCallback");
                function05.invoke();
                return;
            case 5:
                Function0 function06 = this.callback;
                Intrinsics.checkNotNullParameter(function06, "$action");
                function06.invoke();
                return;
            case 6:
                Function0 function07 = this.callback;
                Intrinsics.checkNotNullParameter(function07, "$onPositive");
                function07.invoke();
                return;
            default:
                Function0 function08 = this.callback;
                Intrinsics.checkNotNullParameter(function08, "$onNegative");
                function08.invoke();
                return;
        }
    }
}
