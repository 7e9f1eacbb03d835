/*
 * A HashMap meant to map Integer page keys to Lists. Lookups and removals whose key or value has
 * another type return false, null or the given default without touching the map.
 */
package highlight;

import java.util.HashMap;
import java.util.List;

public final class PageListMap extends HashMap {
    @Override
    public final boolean containsKey(Object obj) {
        // A Long or String key returns false even if its numeric value matches a stored page.
        return obj instanceof Integer ? super.containsKey((Integer) obj) : false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        return obj instanceof List ? super.containsValue((List) obj) : false;
    }

    @Override
    public final Object get(Object obj) {
        return obj instanceof Integer ? (List) super.get((Integer) obj) : null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object defaultValue) {
        // Returns the caller's default untouched for non-Integer keys; an Integer key that is
        // absent also yields the default.
        return obj instanceof Integer ? (List) super.getOrDefault((Integer) obj, (List) defaultValue) : defaultValue;
    }

    @Override
    public final Object remove(Object obj) {
        return obj instanceof Integer ? (List) super.remove((Integer) obj) : null;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        // Removes only when both the key type and value type match and the stored value equals
        // obj2.
        return (obj instanceof Integer) && (obj2 instanceof List) && super.remove((Integer) obj, (List) obj2);
    }
}
