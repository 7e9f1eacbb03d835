package app.loan;

import app.context.AppContext;

/**
 * Errors a loan attempt reports to its LoanRequest. The message is set by whoever reports the
 * error; without one the generic loan failure text is used.
 */
public enum LoanError {
    GENERIC;

    private String message;

    public String getMessage() {
        return message != null ? message : AppContext.getString2(2132083014);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
