/*
 * Singleton Paused state of SendLogState, shared through the INSTANCE field.
 */
package app.startup2;

/** Paused state. */
public final class Paused extends SendLogState {
    public static final Paused INSTANCE = new Paused();
}
