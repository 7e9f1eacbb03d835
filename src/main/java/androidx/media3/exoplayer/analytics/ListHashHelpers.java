package androidx.media3.exoplayer.analytics;

/** Readable name for y_2.c. */
public final class ListHashHelpers {
    private ListHashHelpers() {
    }

    /** (hash + value's hash code) * multiplier. */
    public static int combine(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
