package ui;

/**
 * Injector of the fragment component for SplashFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface SplashEntryPoint {
}
