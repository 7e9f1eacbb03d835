package startup;

/**
 * Injector of the activity component for StartUpActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface StartUpEntryPoint {
}
