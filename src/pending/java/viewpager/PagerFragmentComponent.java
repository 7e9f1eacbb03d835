package viewpager;

/**
 * Injector of the fragment component for R2EpubPageFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface PagerFragmentComponent {
}
