package app.startup2;

import kotlin.reflect.g0_2;

/** Timeout state. */
public final class Timeout extends g0_2 {
    /**
     * Stateless singleton; equals is inherited, so compare by identity.
     */
    public static final Timeout INSTANCE = new Timeout();

    /** The error type's name. */
    @Override
    public String b() {
        return "Timeout";
    }
}
