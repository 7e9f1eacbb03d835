/*
 * Plain holder pairing a LoanActions listener with a LoanRequest; neither argument is checked for
 * null.
 */
package app.loan;

public final class LoanHandlers {
    public final LoanActions listener;
    public final LoanRequest request;

    public LoanHandlers(LoanActions loanActions, LoanRequest loanRequest) {
        this.listener = loanActions;
        this.request = loanRequest;
    }
}
