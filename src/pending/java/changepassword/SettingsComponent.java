package changepassword;

/**
 * Injector of the activity component for SettingsActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface SettingsComponent {
}
