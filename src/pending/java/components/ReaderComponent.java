package components;

/**
 * Injector of the activity component for EpubActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ReaderComponent {
}
