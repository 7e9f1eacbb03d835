package magazine;

/**
 * Injector of the activity component for EMagazineCoverActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface EMagazineCoverComponent {
}
