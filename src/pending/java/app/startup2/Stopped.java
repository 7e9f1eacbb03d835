package app.startup2;

/** Stopped state. */
public final class Stopped extends SplashState {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Stopped INSTANCE = new Stopped();
}
