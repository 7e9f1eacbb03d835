package app.startup2;

/** Empty text state. */
public final class Empty extends TextState {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Empty INSTANCE = new Empty();
}
