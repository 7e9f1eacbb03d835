/*
 * Pairs a non-null string key with an int value in final fields, as a KeyValueEntry subtype.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class IntValue extends KeyValueEntry {
    public final String key;
    public final int value;

    public IntValue(String key, int value) {
        super();
        // Throws if key is null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }
}
