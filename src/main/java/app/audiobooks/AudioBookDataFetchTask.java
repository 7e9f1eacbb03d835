/*
 * Turns the outcome of an audiobook fetch task into AudioBookEntry objects and hands them to every
 * callback waiting on the loader. onTaskFinished builds one entry per AudioBookResult on success,
 * or sends an empty list with success=false on failure. onTaskQueued fails every pending callback
 * with a null list. Both paths end by clearing the loader's store and its pending callbacks, so
 * each callback is told at most once per run.
 */
package app.audiobooks;

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;

import app.analytics.PerfTimer;
import app.detail.AudioBookResult;
import app.extras.AudioBookBuilder;
import app.extras.AudioBookEntry;
import app.log.AppLog;
import app.result.ApiResult;
import app.task3.BaseTask;
import app.task3.TaskObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.util.Collections;

public final class AudioBookDataFetchTask extends TaskObserver {
    public final AudioBookLoader fetcher;

    public AudioBookDataFetchTask(AudioBookLoader audioBookLoader) {
        this.fetcher = audioBookLoader;
    }

    @Override
    public final void onTaskFinished(ApiResult apiResult) {
        PerfTimer.stopTimer("Fetch GetAllAudioBookDataKrakenTask_EA");
        AudioBookLoader loader = this.fetcher;
        if (apiResult.ok && apiResult.data != null) {
            // The data is taken to be a List of AudioBookResult; the cast is unchecked, so other
            // element types fail inside the loop.
            Iterable<AudioBookResult> iterable = (List) apiResult.data;
            ArrayList arrayList = new ArrayList();
            for (AudioBookResult audioBookResult : iterable) {
                AudioBook audioBook = audioBookResult.audioBook;
                AudioBookEntry build = new AudioBookBuilder(audioBook, audioBookResult.detailAndShort).build();
                AppLog.logVerboseWithTag("AudioBook", "createAudioBookData " + build.audioBook.getProductId());
                arrayList.add(build);
            }
            // Callbacks receive this copy, not the list filled above.
            ArrayList books = new ArrayList(arrayList);
            for (AudioBookFetchCallback audioBookFetchCallback : loader.getPendingTracks()) {
                audioBookFetchCallback.onFetchFinished(books, true);
            }
        } else {
            for (AudioBookFetchCallback audioBookFetchCallback : loader.getPendingTracks()) {
                audioBookFetchCallback.onFetchFinished(Collections.emptyList(), false);
            }
        }
        // Reset only after every callback has been notified, so the next fetch starts with no
        // store and no waiting callbacks.
        loader.setStore(null);
        loader.getPendingTracks().clear();
    }

    @Override
    public final void onTaskQueued(BaseTask baseTask) {
        AudioBookLoader loader = this.fetcher;
        Iterator it = loader.getPendingTracks().iterator();
        while (it.hasNext()) {
            ((AudioBookFetchCallback) it.next()).onFetchFinished((List) null, false);
        }
        loader.setStore(null);
        loader.getPendingTracks().clear();
    }
}
