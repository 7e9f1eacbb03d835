package morefrom;

/**
 * Injector of the fragment component for MoreFromFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface MoreFromFragmentComponent {
}
