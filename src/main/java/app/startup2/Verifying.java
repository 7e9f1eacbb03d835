package app.startup2;

/** Verifying migration state. */
public final class Verifying extends MigrationState {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Verifying INSTANCE = new Verifying();
}
