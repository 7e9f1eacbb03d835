package productlist;

/**
 * Injector of the fragment component for ProductListFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ProductListFragmentComponent {
}
