package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;

public final class StringLongMapBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public StringLongMapBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void putLongValue(long value, String key) {
        key.getClass();
        this.copyOnWrite();
        StringLongMap.mutableMap((StringLongMap) this.instance).put(key, value);
    }
}
