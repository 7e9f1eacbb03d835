package org.slf4j.helpers;

public final class a_2 {

    // message
    public final String a;
    // arguments
    public final Object[] b;

    /**
     * The throwable argument is accepted but not stored; only the message and arguments are kept.
     */
    public a_2(Throwable throwable, String message, Object[] argArray) {
        this.a = message;
        this.b = argArray;
    }
}
