package app.loans;

/**
 * Entry point of the fragment component for the loans screen; it injects no members.
 */
public interface LoansFragmentInjector {
}
