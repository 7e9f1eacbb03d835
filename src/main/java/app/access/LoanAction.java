/*
 * Names the loan operations that are passed to EntityAccess.startLoanAction.
 */
package app.access;

public enum LoanAction {
    RESERVE,
    LOAN,
    RETURN
}
