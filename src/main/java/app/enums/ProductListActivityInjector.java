package app.enums;

/**
 * Entry point of the activity component for the product list screen; it injects no members.
 */
public interface ProductListActivityInjector {
}
