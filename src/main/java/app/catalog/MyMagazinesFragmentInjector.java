package app.catalog;

/**
 * Entry point of the fragment component for the my-magazines screen; it injects no members.
 */
public interface MyMagazinesFragmentInjector {
}
