/*
 * Receives the outcome of the loan confirmation dialog's buttons and dismissal.
 */
package app.dialog;

public interface LoanDialogCallback {
    void onCancel();

    void onNegative();

    void onPositive();
}
