package app.startup2;

/**
 * State of the data migration shown on the migration screen: {@link Verifying}, {@link Pending},
 * {@link Failed} (a run already in progress) or {@link Downloading} (the migration failed; the
 * screen shows its error dialog).
 */
public abstract class MigrationState {
}
