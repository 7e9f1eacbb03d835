/*
 * Pairs a non-null string key with a non-null string value in final fields, as a KeyValueEntry
 * subtype.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class StringValue extends KeyValueEntry {
    public final String key;
    public final String value;

    public StringValue(String key, String value) {
        super();
        Intrinsics.checkNotNullParameter(key, "key");
        // Unlike the other value types, the value itself is null-checked too.
        Intrinsics.checkNotNullParameter(value, "value");
        this.key = key;
        this.value = value;
    }
}
