/*
 * Builder for StringLongMap that puts one string-to-long entry at a time into its working map.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;

public final class StringLongMapBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<StringLongMap, StringLongMapBuilder> {
    public StringLongMapBuilder(StringLongMap defaultInstance) {
        super(defaultInstance);
    }

    public final void putLongValue(long value, String key) {
        key.getClass();
        this.copyOnWrite();
        // Takes the value before the key; putting a key that already exists replaces its value.
        StringLongMap.mutableMap(this.instance).put(key, value);
    }
}
