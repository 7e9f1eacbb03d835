package app.startup2;

import kotlin.reflect.g0_2;

/** Offline state. */
public final class Offline extends g0_2 {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Offline INSTANCE = new Offline();

    /** The error type's name. */
    @Override
    public String b() {
        return "Offline";
    }
}
