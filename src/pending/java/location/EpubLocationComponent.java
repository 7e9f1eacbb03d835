package location;

/**
 * Injector of the activity component for LocaleAppCompatActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface EpubLocationComponent {
}
