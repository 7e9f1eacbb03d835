/*
 * Reacts to a completed audiobook lookup by either starting its downloads or reporting that it is
 * already on the device. onTaskCompleted inspects the result data. For a fully downloaded
 * AudioBook it passes the loan id to onAlreadyDownloaded. For an incomplete one it starts
 * downloads for this loan and product through the repository's context and logs the start, but
 * only when a player product detail was supplied.
 */
package app.download.repository;

import app.log.AppLog;
import app.result.ApiResult;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class AudioBookDownloadCallback extends TaskObserver {
    public final AudioPlayerProductDetail detail;
    public final Function1 onAlreadyDownloaded;
    public final String loanId;
    public final AudioProductLoader repository;
    public final ProductShort_OLD product;

    /**
     * The detail may be null; an incomplete audiobook is then left alone, with nothing started or
     * logged.
     */
    public AudioBookDownloadCallback(AudioPlayerProductDetail audioPlayerProductDetail, Function1 onAlreadyDownloaded, String loanId, AudioProductLoader audioProductLoader, ProductShort_OLD productShort_OLD) {
        this.detail = audioPlayerProductDetail;
        this.onAlreadyDownloaded = onAlreadyDownloaded;
        this.loanId = loanId;
        this.repository = audioProductLoader;
        this.product = productShort_OLD;
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Object data = result.data;
        // Result data of any other type, or null data, runs neither path, so an unsuccessful
        // lookup ends silently here.
        AudioBook audioBook = data instanceof AudioBook ? (AudioBook) data : null;
        if (audioBook != null) {
            if (!audioBook.isCompletelyDownloaded()) {
                AudioPlayerProductDetail audioPlayerProductDetail = this.detail;
                if (audioPlayerProductDetail != null) {
                    // The log line comes only after this call returns, so an exception thrown by
                    // it leaves no "Started download" entry.
                    com.google.firebase.heartbeatinfo.e_2.startAudiobookDownloads(this.repository.getContext(), this.loanId, this.product, audioPlayerProductDetail, true);
                    AppLog.logInfoWithTag("ContentDownloadRepository", "Started download for audiobook(" + this.product.id + ") with loanId " + this.loanId);
                    return;
                }
                return;
            }
            this.onAlreadyDownloaded.invoke(this.loanId);
        }
    }
}
