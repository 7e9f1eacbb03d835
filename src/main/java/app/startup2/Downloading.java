/*
 * Singleton Downloading step of MigrationState, shared through the INSTANCE field.
 */
package app.startup2;

/** Downloading migration state. */
public final class Downloading extends MigrationState {
    public static final Downloading INSTANCE = new Downloading();
}
