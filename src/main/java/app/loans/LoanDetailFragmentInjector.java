package app.loans;

/**
 * Entry point of the fragment component for the loan detail screen; it injects no members.
 */
public interface LoanDetailFragmentInjector {
}
