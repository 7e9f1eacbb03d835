/*
 * Stores three values in a shared preferences file and checks which keys PreferencesReader records
 * in seenKeys. The first reader records the extra keys given to its constructor, then each key it
 * reads, in read order. A second reader with no extra keys reads everything through readAll and
 * records exactly the stored keys.
 */
package app.migration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.datastore.migrations.SharedPreferencesView;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Moving old shared preferences into the DataStore: every key read is marked for removal afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesReaderTest {

    @Test
    public void theKeysReadAndTheExtraKeysAreMarkedAndTheRestIsLeftUnlessAllAreRead() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("old_settings", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are present before either reader is built.
        prefs.edit().putString("theme", "dark").putBoolean("wifi_only", true).putInt("unread", 1).commit();

        // The reader gets one extra key, legacy, which is not stored.
        PreferencesReader reader = new PreferencesReader(new SharedPreferencesView(prefs, null), Collections.singleton("legacy"));
        assertEquals("dark", reader.readString("theme", "light"));
        assertTrue(reader.readBoolean("wifi_only", false));
        // missing is not stored, so the default 7 comes back, yet the key is still recorded.
        assertEquals(7, reader.readInt("missing", 7));
        // unread is never read by this reader, so it is absent from seenKeys.
        assertEquals(Arrays.asList("legacy", "theme", "wifi_only", "missing"), Arrays.asList(reader.seenKeys.toArray()));

        PreferencesReader all = new PreferencesReader(new SharedPreferencesView(prefs, null), Collections.emptySet());
        // readAll returns the three stored entries and records each of their keys.
        assertEquals(3, all.readAll().size());
        assertEquals(new LinkedHashSet<>(Arrays.asList("theme", "wifi_only", "unread")), all.seenKeys);
    }
}
