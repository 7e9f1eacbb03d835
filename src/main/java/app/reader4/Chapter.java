/*
 * Value object for a target chapter index, where equality and hash depend only on the index.
 */
package app.reader4;

public final class Chapter extends com.google.firebase.b_2 {

    public final int chapter;

    public Chapter(int i) {
        this.chapter = i;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Chapter) && this.chapter == ((Chapter) other).chapter;
    }

    public final int hashCode() {
        // The 1237 added here is Boolean.hashCode(false), which matches the hideActionBar=false
        // shown by toString.
        return (this.chapter * 31) + 1237;
    }

    public final String toString() {
        return "Chapter(chapter=" + this.chapter + ", hideActionBar=false)";
    }
}
