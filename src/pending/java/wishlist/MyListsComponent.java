package wishlist;

/**
 * Injector of the fragment component for MyListsFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface MyListsComponent {
}
