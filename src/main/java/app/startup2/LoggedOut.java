package app.startup2;

/** Logged out state. */
public final class LoggedOut extends SessionLoader {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final LoggedOut INSTANCE = new LoggedOut();
}
