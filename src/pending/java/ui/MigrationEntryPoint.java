package ui;

/**
 * Injector of the fragment component for MigrationFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface MigrationEntryPoint {
}
