package app.startup2;

import org.slf4j.helpers.h_2;

public final class Dismissed extends h_2 {

    /**
     * NO_CACHE_DIR and WRITE_FAILED are distinct objects built the same way.
     */
    public static final Dismissed NO_CACHE_DIR = new Dismissed();
    public static final Dismissed WRITE_FAILED = new Dismissed();

    public Dismissed() {
        super();
    }
}
