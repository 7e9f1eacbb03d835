package app.startup2;

import org.slf4j.helpers.h_2;

public final class Dismissed extends h_2 {

    /**
     * FIRST and SECOND are distinct objects built the same way.
     */
    public static final Dismissed FIRST = new Dismissed();
    public static final Dismissed SECOND = new Dismissed();

    public Dismissed() {
        super(0);
    }
}
