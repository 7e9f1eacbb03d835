/*
 * Singleton Idle state of ResetState, shared through the INSTANCE field.
 */
package app.startup2;

/** Idle state. */
public final class Idle extends ResetState {
    public static final Idle INSTANCE = new Idle();
}
