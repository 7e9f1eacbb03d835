/*
 * Builder for StringBooleanMap that reads and edits its map of string keys to booleans. Edits go
 * through copyOnWrite; reads do not.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StringBooleanMapBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<StringBooleanMap, StringBooleanMapBuilder> {
    public StringBooleanMapBuilder(StringBooleanMap defaultInstance) {
        super(defaultInstance);
    }

    public final boolean containsKey2(String key) {
        // Rejects a null key with NullPointerException.
        key.getClass();
        return this.instance.getEntries().containsKey(key);
    }

    public final Map getMap() {
        // Read-only view, so callers can change entries only through this builder's own methods.
        return Collections.unmodifiableMap(this.instance.getEntries());
    }

    public final void putAllMap(LinkedHashMap map) {
        this.copyOnWrite();
        StringBooleanMap.mutableMap(this.instance).putAll(map);
    }

    public final void removeKey(String key) {
        // The null check runs before copyOnWrite, so a null key fails without any copy being made.
        key.getClass();
        this.copyOnWrite();
        StringBooleanMap.mutableMap(this.instance).remove(key);
    }
}
