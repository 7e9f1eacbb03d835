package app.catalog;

/**
 * Entry point of the fragment component for the my-loans screen; it injects no members.
 */
public interface MyLoansFragmentInjector {
}
