/*
 * Pairs a non-null string key with a boolean value in final fields, as a KeyValueEntry subtype.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanValue extends KeyValueEntry {
    public final String key;
    public final boolean value;

    public BooleanValue(String key, boolean value) {
        super();
        // Throws at construction if key is null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }
}
