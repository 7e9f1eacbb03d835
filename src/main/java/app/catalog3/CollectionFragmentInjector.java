package app.catalog3;

/**
 * Entry point of the fragment component for the collection screen; it injects no members.
 */
public interface CollectionFragmentInjector {
}
