package androidx.concurrent.futures;

/** Readable name for a_2.c. */
public final class HashHelpers {
    private HashHelpers() {
    }

    /** (hash + value's hash code) * multiplier. */
    public static int combine(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
