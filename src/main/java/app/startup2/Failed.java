package app.startup2;

/** Failed migration state. */
public final class Failed extends MigrationState {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Failed INSTANCE = new Failed();
}
