package magazine;

/**
 * Injector of the fragment component for EMagazineCoverFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface MagazineCoverFragmentComponent {
}
