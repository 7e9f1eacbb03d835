package app.enums;

/**
 * The kind of a loan outcome: a LoanOutcomeType or an InstantBorrowOutcomeType.
 */
public interface OutcomeType {
}
