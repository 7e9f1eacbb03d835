/*
 * Pairs a message string with its argument array, storing both exactly as passed in.
 */
package org.slf4j.helpers;

public final class a_2 {

    public final String message;
    public final Object[] argArray;

    public a_2(Throwable throwable, String message, Object[] argArray) {
        this.message = message;
        this.argArray = argArray;
    }
}
