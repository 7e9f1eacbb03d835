/*
 * Reads typed values from a SharedPreferencesView while recording every key it touches. Each read
 * method adds its key to seenKeys before delegating, and readAll adds every key present, so after
 * a pass seenKeys holds the initial keys plus all keys read.
 */
package app.migration2;

import kotlin.jvm.internal.Intrinsics;
import androidx.datastore.migrations.SharedPreferencesView;


import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PreferencesReader {
    /**
     * Insertion-ordered set: a key read twice is stored once and keeps its first position, so the
     * set lists keys in first-seen order.
     */
    public final LinkedHashSet seenKeys;
    public final SharedPreferencesView preferences;

    public PreferencesReader(SharedPreferencesView preferencesView, Set initialKeys) {
        Intrinsics.checkNotNullParameter(preferencesView, "preferencesView");
        Intrinsics.checkNotNullParameter(initialKeys, "initialKeys");
        preferences = preferencesView;
        seenKeys = new LinkedHashSet();
        seenKeys.addAll(initialKeys);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        seenKeys.add(key);
        return preferences.getBoolean(key, defaultValue);
    }

    public int readInt(String key, int defaultValue) {
        seenKeys.add(key);
        return preferences.getInt(key, defaultValue);
    }

    public String readString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        seenKeys.add(key);
        return preferences.getString(key, defaultValue);
    }

    public Map readAll() {
        Map prefs = preferences.getAll();
        // The whole key set is recorded, even keys the caller never looks at in the returned map.
        seenKeys.addAll(prefs.keySet());
        return prefs;
    }
}
