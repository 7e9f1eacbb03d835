/*
 * Value object pairing a chapter index with a progression within it, where equality and hash use
 * both fields.
 */
package app.reader4;

public final class ChapterProgression extends com.google.firebase.b_2 {

    public final int chapter;

    public final double progression;

    public ChapterProgression(int i, double d10) {
        this.chapter = i;
        this.progression = d10;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChapterProgression)) {
            return false;
        }
        ChapterProgression chapterProgression = (ChapterProgression) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so equals
        // agrees with hashCode for those values.
        return this.chapter == chapterProgression.chapter && Double.compare(this.progression, chapterProgression.progression) == 0;
    }

    public final int hashCode() {
        int i = this.chapter * 31;
        long bits = Double.doubleToLongBits(this.progression);
        // The double is folded to an int as Double.hashCode does, and 1237 is
        // Boolean.hashCode(false).
        return (i + (int) (bits ^ (bits >>> 32))) * 31 + 1237;
    }

    public final String toString() {
        return "ChapterProgression(chapter=" + this.chapter + ", progression=" + this.progression + ", hideActionBar=false)";
    }
}
