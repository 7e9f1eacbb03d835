/*
 * Base for the string value classes; it rejects null at construction and makes equals, hashCode
 * and toString depend on the text alone.
 */
package org.jsoup.safety;

import org.jsoup.helper.Validate;

// Non-null string value, equal to another of the same class with the same text
public abstract class e_2 {

    public final String value;

    public e_2(String value) {
        Validate.notNull(value);
        this.value = value;
    }

    @Override
    public final int hashCode() {
        // Gives 31 plus the text's hash. For text "a", whose hash is 97, the result is 31*1+97 =
        // 128.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes instead of using instanceof keeps values of different subclasses
        // unequal even when their text matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        e_2 other = (e_2)obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return value;
    }
}
