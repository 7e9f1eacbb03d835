package wishlist;

/**
 * Injector of the fragment component for MyContentFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface MyContentComponent {
}
