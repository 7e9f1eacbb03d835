/*
 * Immutable set of six reader layout values: an alignment code, a column count, and four float
 * measures for margin, word spacing, letter spacing and line height. equals compares every field.
 * hashCode folds the same fields in the same order with a multiplier of 31, so equal settings hash
 * alike.
 */
package app.reader;

public final class AdvancedSettings {

    public final float letterSpacing;
    public final float lineHeight;
    public final float margin;
    public final int alignment;
    public final int columns;
    public final float wordSpacing;
    
    public AdvancedSettings(int alignment, int columns, float margin, float wordSpacing, float letterSpacing, 
                       float lineHeight) {
        this.alignment = alignment;
        this.columns = columns;
        this.margin = margin;
        this.wordSpacing = wordSpacing;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
    }

    @Override
    public final boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (!(o2 instanceof AdvancedSettings)) {
            return false;
        }
        AdvancedSettings other = (AdvancedSettings)o2;
        if (this.alignment != other.alignment) {
            return false;
        }
        if (this.columns != other.columns) {
            return false;
        }
        // Float.compare, not ==, makes NaN equal to NaN and 0.0f differ from -0.0f. This matches
        // the bit-pattern float hashes below, which keeps equals and hashCode consistent.
        if (Float.compare(this.margin, other.margin) != 0) {
            return false;
        }
        if (Float.compare(this.wordSpacing, other.wordSpacing) != 0) {
            return false;
        }
        if (Float.compare(this.letterSpacing, other.letterSpacing) != 0) {
            return false;
        }
        return Float.compare(this.lineHeight, other.lineHeight) == 0;
    }

    @Override
    public final int hashCode() {
        // Trace for alignment 1 and columns 2: 1 * 31 + 2 = 33, then 33 * 31 = 1023 before margin
        // is added. Each later field is added after the running total is multiplied by 31, and int
        // overflow simply wraps.
        int hash = this.alignment * 31 + this.columns;
        int marginHash = ((hash *= 31) + Float.hashCode(this.margin)) * 31;
        int wordSpacingHash = (marginHash + Float.hashCode(this.wordSpacing)) * 31;
        // marginHash is reused here to hold the running total after letterSpacing, not the margin
        // step.
        marginHash = (wordSpacingHash + Float.hashCode(this.letterSpacing)) * 31;
        // floatToIntBits returns the same value as Float.hashCode, so lineHeight is hashed the
        // same way as the other floats.
        return Float.floatToIntBits(this.lineHeight) + marginHash;
    }

    @Override
    public final String toString() {
        int alignment = this.alignment;
        int columns = this.columns;
        float margin = this.margin;
        float wordSpacing = this.wordSpacing;
        float letterSpacing = this.letterSpacing;
        float lineHeight = this.lineHeight;
        return "AdvancedSettings(alignment=" + alignment + ", columns=" + columns + ", margin=" + margin + ", wordSpacing=" + wordSpacing + 
                ", letterSpacing=" + letterSpacing + ", lineHeight=" + lineHeight + ")";
    }
}
