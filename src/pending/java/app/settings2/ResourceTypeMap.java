package app.settings2;

/**
 * Injector of the fragment component for the settings fragments (HiltFragment); its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ResourceTypeMap {
}
