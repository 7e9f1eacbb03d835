/*
 * String value type that is equal only to other instances of this same class holding the same
 * text.
 */
package org.jsoup.safety;

public final class d_2 extends e_2 {

    public d_2(String value) {
        super(value);
    }
}
