package app.startup2;

import kotlin.reflect.g0_2;

/** Unauthorized state. */
public final class Unauthorized extends g0_2 {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Unauthorized INSTANCE = new Unauthorized();

    /** The error type's name. */
    @Override
    public String b() {
        return "Unauthorized";
    }
}
