package app.catalog3;

/**
 * Entry point of the fragment component for the catalogue screen; it injects no members.
 */
public interface CatalogFragmentInjector {
}
