package app.pager;

/**
 * Injector of the fragment component for the reader's pager fragments (BaseHiltFragment); its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ReaderFragmentComponent {
}
