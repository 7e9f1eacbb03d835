/*
 * Callback pair with one method for cancelling and one for confirming.
 */
package app.loan;

public interface LoanActions {
    void onCancel();

    void onConfirm();
}
