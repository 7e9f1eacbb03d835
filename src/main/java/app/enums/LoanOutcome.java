/*
 * Common contract for loan results: each implementation reports its kind as an OutcomeType.
 */
package app.enums;

public interface LoanOutcome {

    OutcomeType getType();
}
