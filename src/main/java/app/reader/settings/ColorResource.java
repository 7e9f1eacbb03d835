/*
 * Value type wrapping one int color: two instances are equal when their ints match, and the int
 * itself serves as the hash code.
 */
package app.reader.settings;


public final class ColorResource extends AppearanceResource {
    public final int color;

    public ColorResource(int i) {
        this.color = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        return other instanceof ColorResource && this.color == ((ColorResource) other).color;
    }

    @Override
    public final int hashCode() {
        return this.color;
    }

    @Override
    public final String toString() {
        return "ResourceColor(res=" + this.color + ")";
    }
}
