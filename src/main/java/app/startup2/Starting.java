/*
 * Singleton Starting state of ResetState, shared through the INSTANCE field.
 */
package app.startup2;

/** Starting state. */
public final class Starting extends ResetState {
    public static final Starting INSTANCE = new Starting();
}
