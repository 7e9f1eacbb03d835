package app.startup2;

import kotlin.reflect.g0_2;

/** Expired state. */
public final class Expired extends g0_2 {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Expired INSTANCE = new Expired();

    /** The error type's name. */
    @Override
    public String b() {
        return "Expired";
    }
}
