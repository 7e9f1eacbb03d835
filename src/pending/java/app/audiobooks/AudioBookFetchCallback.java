package app.audiobooks;

import app.log.AppLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.b0_2;
import kotlin.collections.z_2;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.w_2;
import kotlinx.coroutines.q0_2;

/**
 * Takes loader results for AudioBooksProvider, updating its cache and running its waiting
 * callbacks.
 */
public final class AudioBookFetchCallback {
    public final AudioBooksProvider this$0;

    public AudioBookFetchCallback(AudioBooksProvider audioBooksProvider) {
        this.this$0 = audioBooksProvider;
    }

    public final void onFetchFinished(List list, boolean success) {
        StringBuilder sb = new StringBuilder("AudioBookDataFetcher finished. success=");
        sb.append(success);
        sb.append(", ");
        sb.append(list != null ? "data not null" : "data is null");
        AppLog.logInfo(sb.toString());
        AudioBooksProvider audioBooksProvider = this.this$0;
        // Everything runs under the provider's lock, so the cache and the pending callbacks change
        // together.
        synchronized (audioBooksProvider) {
            // On failure the cached books stay as they were, and only the waiting callbacks are
            // notified.
            if (success) {
                AppLog.logInfoWithTag("AudioBooksProvider", "onAudioBooksFetched");
                CopyOnWriteArrayList copyOnWriteArrayList = audioBooksProvider.cachedBooks;
                // On success a null list is replaced by b0_2.a_3 before it is cached.
                List books = list == null ? b0_2.a_3 : list;
                copyOnWriteArrayList.clear();
                copyOnWriteArrayList.addAll(books);
                audioBooksProvider.repository.update(copyOnWriteArrayList);
                q0_2 dispatchers = q0_2.a;
                org.chromium.support_lib_boundary.util.b_2.Q(org.chromium.support_lib_boundary.util.b_2.c(w_2.a), null, null, new AudioBooksFetchedCoroutine(audioBooksProvider, copyOnWriteArrayList, null), 3);
            }
            // Pending callbacks get the list as delivered, which may be null.
            Iterator iterator = z_2.f2(audioBooksProvider.pendingCallbacks).iterator();
            while (iterator.hasNext()) {
                ((Function1) iterator.next()).invoke(list);
            }
            // Pending callbacks run and are cleared on both success and failure.
            audioBooksProvider.pendingCallbacks.clear();
        }
    }
}
