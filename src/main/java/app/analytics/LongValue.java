/*
 * Pairs a non-null string key with a long value in final fields, as a KeyValueEntry subtype.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class LongValue extends KeyValueEntry {
    public final String key;
    public final long value;

    public LongValue(String key, long value) {
        super();
        // Throws if key is null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }
}
