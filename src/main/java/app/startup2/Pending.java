/*
 * Singleton Pending step of MigrationState, shared through the INSTANCE field.
 */
package app.startup2;

/** Pending migration state. */
public final class Pending extends MigrationState {
    public static final Pending INSTANCE = new Pending();
}
