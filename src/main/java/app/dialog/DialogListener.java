package app.dialog;

/**
 * Owner of a TitleMessageDialog, told through the dialog's button listener when it closes.
 */
public interface DialogListener {
}
