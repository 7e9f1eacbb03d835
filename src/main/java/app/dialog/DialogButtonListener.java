/*
 * Forwards a click on one of an AlertDialog's buttons to the listener registered for that button
 * in ListenerDialogBuilder, passing the dialog and the matching DialogInterface button constant.
 * ListenerDialogBuilder.show installs it as the Button's View click listener after the dialog is
 * shown, which replaces the dialog's own handler. The dialog is therefore dismissed only if the
 * forwarded listener does it.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * 0 maps to BUTTON_NEGATIVE (-2), 1 to BUTTON_POSITIVE (-1), and any other value to
     * BUTTON_NEUTRAL (-3). The neutral button is built with 2, which lands in default.
     */
    public final int kind;
    public final ListenerDialogBuilder builder;
    public final DialogInterface.OnClickListener listener;
    public final AlertDialog dialog;

    public DialogButtonListener(ListenerDialogBuilder listenerDialogBuilder, DialogInterface.OnClickListener onClickListener, AlertDialog alertDialog, int i) {
        this.kind = i;
        this.builder = listenerDialogBuilder;
        this.listener = onClickListener;
        this.dialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ListenerDialogBuilder listenerDialogBuilder = this.builder;
        DialogInterface.OnClickListener onClickListener = this.listener;
        AlertDialog alertDialog = this.dialog;
        switch (this.kind) {
            case 0:
                // Calling getClass() on a null builder throws NullPointerException, so a missing
                // builder fails before the listener runs.
                listenerDialogBuilder.getClass();
                onClickListener.onClick(alertDialog, -2);
                return;
            case 1:
                listenerDialogBuilder.getClass();
                onClickListener.onClick(alertDialog, -1);
                return;
            default:
                listenerDialogBuilder.getClass();
                onClickListener.onClick(alertDialog, -3);
                return;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ListenerDialogBuilder listenerDialogBuilder = this.builder;
        DialogInterface.OnClickListener onClickListener = this.listener;
        AlertDialog alertDialog = this.dialog;
        switch (this.kind) {
            case 0:
                listenerDialogBuilder.getClass();
                onClickListener.onClick(alertDialog, -2);
                return;
            case 1:
                listenerDialogBuilder.getClass();
                onClickListener.onClick(alertDialog, -1);
                return;
            default:
                listenerDialogBuilder.getClass();
                onClickListener.onClick(alertDialog, -3);
                return;
        }
    }
}
