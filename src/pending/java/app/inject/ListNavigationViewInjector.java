package app.inject;

/**
 * Injector of the view component for ListNavigationView; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ListNavigationViewInjector {
}
