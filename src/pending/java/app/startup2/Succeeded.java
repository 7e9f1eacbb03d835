package app.startup2;

/** Succeeded state. */
public final class Succeeded extends SplashState {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Succeeded INSTANCE = new Succeeded();
}
