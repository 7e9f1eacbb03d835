/*
 * Records product IDs reported as old, each with the time of its report, and publishes the current
 * set of IDs through LiveData. Both updates run under one lock, so the map and the posted list
 * change together.
 */
package app.banner;

import androidx.lifecycle.MutableLiveData;

import app.log.AppLog;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class OldProductTracker {
    public static volatile OldProductTracker instance;
    public static final io.sentry.hints.i_2 hints = new io.sentry.hints.i_2();
    public final Object lock = new Object();
    /**
     * Maps each reported ID to its latest report time in milliseconds; a repeat report overwrites
     * the time and keeps a single entry.
     */
    public final HashMap<String, Long> oldProductTimes = new HashMap<>();
    public final MutableLiveData oldProductIds = new MutableLiveData<>();

    public final void reportOld(String id) {
        // Null IDs are ignored, with no warning logged.
        if (id != null) {
            synchronized (lock) {
                AppLog.reportWarning(id + " has been reported as old");
                oldProductTimes.put(id, System.currentTimeMillis());
                // Posts a snapshot copy of the keys. postValue delivers on the main thread, so
                // observers may see only the last of several quick posts.
                oldProductIds.postValue(CollectionsKt.toList(oldProductTimes.keySet()));
            }
        }
    }

    public final void clear() {
        synchronized (lock) {
            AppLog.logVerbose("Clearing old product IDs");
            oldProductTimes.clear();
            // Posts an empty list so observers learn that the set was cleared.
            oldProductIds.postValue(CollectionsKt.toList(oldProductTimes.keySet()));
        }
    }
}
