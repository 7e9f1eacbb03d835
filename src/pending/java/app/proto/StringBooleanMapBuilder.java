package app.proto;

import com.google.protobuf.c0_2;
import com.google.protobuf.f0_2;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StringBooleanMapBuilder extends c0_2 {
    public StringBooleanMapBuilder(f0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final boolean containsKey2(String key) {
        key.getClass();
        return ((StringBooleanMap) this.instance).getEntries().containsKey(key);
    }

    public final Map getMap() {
        return Collections.unmodifiableMap(((StringBooleanMap) this.instance).getEntries());
    }

    public final void putAllMap(LinkedHashMap map) {
        this.f();
        StringBooleanMap.mutableMap((StringBooleanMap) this.instance).putAll(map);
    }

    public final void removeKey(String key) {
        key.getClass();
        this.f();
        StringBooleanMap.mutableMap((StringBooleanMap) this.instance).remove(key);
    }
}
