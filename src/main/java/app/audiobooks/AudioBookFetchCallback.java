/*
 * Receives a finished audiobook fetch for an AudioBooksProvider. On success it replaces the
 * provider's cached books, refreshes its repository and emits the list on the main dispatcher. In
 * every case it then passes the delivered list to each pending callback and clears them. All of
 * this runs while holding the provider's monitor, so it does not interleave with other code
 * synchronized on the same provider.
 */
package app.audiobooks;

import app.log.AppLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.ArrayList;
import java.util.Collections;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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
        synchronized (audioBooksProvider) {
            if (success) {
                AppLog.logInfoWithTag("AudioBooksProvider", "onAudioBooksFetched");
                // The cache is refilled in place rather than replaced, so anyone holding this
                // CopyOnWriteArrayList sees the new contents; a null list leaves it empty.
                CopyOnWriteArrayList copyOnWriteArrayList = audioBooksProvider.getCachedBooks();
                List books = list == null ? Collections.emptyList() : list;
                copyOnWriteArrayList.clear();
                copyOnWriteArrayList.addAll(books);
                audioBooksProvider.getRepository().refresh(copyOnWriteArrayList);
                // The emit runs in a coroutine launched on the main dispatcher, not inline in this
                // synchronized block.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> audioBooksProvider.getListUpdates().emit(copyOnWriteArrayList, continuation));
            }
            // Pending callbacks get the list as delivered, which may be null.
            Iterator iterator = new ArrayList(audioBooksProvider.getPendingCallbacks()).iterator();
            while (iterator.hasNext()) {
                ((Function1) iterator.next()).invoke(list);
            }
            audioBooksProvider.getPendingCallbacks().clear();
        }
    }
}
