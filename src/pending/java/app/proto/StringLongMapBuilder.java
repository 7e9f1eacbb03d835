package app.proto;

import com.google.protobuf.c0_2;
import com.google.protobuf.f0_2;

public final class StringLongMapBuilder extends c0_2 {
    public StringLongMapBuilder(f0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void putLongValue(long value, String key) {
        key.getClass();
        this.f();
        StringLongMap.mutableMap((StringLongMap) this.instance).put(key, value);
    }
}
