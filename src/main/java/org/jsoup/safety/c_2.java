/*
 * String value type that is equal only to other instances of this same class holding the same
 * text.
 */
package org.jsoup.safety;

public final class c_2 extends e_2 {

    public c_2(String value) {
        super(value);
    }
}
