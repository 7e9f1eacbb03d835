/*
 * Stores button texts and listeners itself instead of handing them to the AlertDialog builder,
 * then wires them in show(). show creates a non-cancelable dialog, adds each button that has text,
 * shows the dialog, and only then replaces each button's click handling with a
 * DialogButtonListener. The Button views exist only after the dialog is shown, and a View click
 * listener bypasses the dialog's own dismiss-on-click, so buttons with a listener leave the dialog
 * open unless that listener closes it.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.catalog.DialogButtonClickListener;

public final class ListenerDialogBuilder extends StyledAlertDialogBuilder {
    /**
     * Stays null until a setNegativeButton overload runs; a null text means show() adds no
     * negative button.
     */
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;

    public ListenerDialogBuilder(Context context) {
        super(context);
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        // The resource is turned into text immediately, and each call replaces both text and
        // listener, so the last call wins.
        this.negativeText = getContext().getString(i);
        this.negativeListener = onClickListener;
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setNeutralButton(int i, DialogInterface.OnClickListener onClickListener) {
        this.neutralText = getContext().getString(i);
        this.neutralListener = onClickListener;
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        this.positiveText = getContext().getString(i);
        this.positiveListener = onClickListener;
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.negativeText = charSequence;
        this.negativeListener = onClickListener;
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.neutralText = charSequence;
        this.neutralListener = onClickListener;
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.positiveText = charSequence;
        this.positiveListener = onClickListener;
        return this;
    }

    @Override
    public final AlertDialog show() {
        // create() builds from the parent builder's state, which holds no buttons because these
        // setter overrides never call super.
        AlertDialog alertDialogCreate = create();
        // Back presses and outside touches do not close this dialog.
        alertDialogCreate.setCancelable(false);
        // One DialogButtonClickListener instance is shared by all three buttons as their
        // dialog-level listener; after show(), a button with its own listener has it replaced.
        DialogButtonClickListener dialogButtonClickListener = new DialogButtonClickListener(18);
        CharSequence charSequence = this.positiveText;
        if (charSequence != null) {
            alertDialogCreate.setButton(-1, charSequence, dialogButtonClickListener);
        }
        CharSequence charSequence2 = this.negativeText;
        if (charSequence2 != null) {
            alertDialogCreate.setButton(-2, charSequence2, dialogButtonClickListener);
        }
        CharSequence charSequence3 = this.neutralText;
        if (charSequence3 != null) {
            alertDialogCreate.setButton(-3, charSequence3, dialogButtonClickListener);
        }
        // Must come before getButton, because the Button views are created when the dialog is
        // first shown.
        alertDialogCreate.show();
        if (this.negativeListener != null) {
            // Index 0 makes DialogButtonListener report BUTTON_NEGATIVE; the positive button uses
            // 1 and the neutral button uses 2.
            alertDialogCreate.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogButtonListener(this, this.negativeListener, alertDialogCreate, 0));
        }
        if (this.positiveListener != null) {
            alertDialogCreate.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogButtonListener(this, this.positiveListener, alertDialogCreate, 1));
        }
        if (this.neutralListener != null) {
            alertDialogCreate.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DialogButtonListener(this, this.neutralListener, alertDialogCreate, 2));
        }
        return alertDialogCreate;
    }
}
