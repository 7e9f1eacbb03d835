/*
 * Handles a loaded e-magazine media for one loan in two stages. onMediaLoaded first either reports
 * the loan id as already downloaded, when the status is FINISHED, or starts the download service
 * with an EMagazineDownloadData for the media and product. After either branch it may launch a
 * PdfReflowDownloadJob in the repository's coroutine scope, built from the same product,
 * repository, loan id and callback. onLoadFailed only logs.
 */
package app.download.repository;

import app.context.CommonUtils;
import app.log.AppLog;
import app.login.DefaultResults;
import app.magazine.MagazineCoverCallback;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.EMagazineDownloadData;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

import kotlin.jvm.functions.Function1;

public final class EMagazineDownloadCallback implements MagazineCoverCallback {
    public final AudioProductLoader repository;
    public final ProductShort_OLD product;
    public final String loanId;
    public final Function1 onAlreadyDownloaded;

    public EMagazineDownloadCallback(ProductShort_OLD productShort_OLD, AudioProductLoader audioProductLoader, String loanId, Function1 onAlreadyDownloaded) {
        this.repository = audioProductLoader;
        this.product = productShort_OLD;
        this.loanId = loanId;
        this.onAlreadyDownloaded = onAlreadyDownloaded;
    }

    /**
     * On failure nothing else runs: no download, no reflow job and no callback.
     */
    @Override
    public final void onLoadFailed() {
        AppLog.logInfoWithTag("ContentDownloadRepository", CommonUtils.buildTriple("Download of ebook(", this.product.id, ") with loanId ") + this.loanId + " failed");
    }

    @Override
    public final void onMediaLoaded(PrintMedia printMedia, boolean flag) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config;
        // Only FINISHED skips the start request; every other status starts the download service.
        if (printMedia.getDownloadStatus() == DownloadStatus.FINISHED) {
            this.onAlreadyDownloaded.invoke(this.loanId);
        } else {
            EMagazineDownloadData eMagazineDownloadData = new EMagazineDownloadData(printMedia, this.product);
            com.google.firebase.heartbeatinfo.e_2.startDownloadService(this.repository.getContext(), eMagazineDownloadData);
            AppLog.logInfoWithTag("ContentDownloadRepository", "Started download of eMagazine(" + this.product.id + ") with loanId " + this.loanId);
        }
        // This lookup and the check below run after the branch above whatever its outcome, so a
        // magazine that is already downloaded can still get a reflow job.
        config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // Reflow needs a non-null remote config with "reflow_enabled" on, a ready player store,
        // and a device that is not low-RAM. If any condition fails, the reflow step is skipped.
        if (config != null && config.getBoolean("reflow_enabled") && this.repository.getPlayerStore().shouldUseNewReader() && !DefaultResults.isLowRamDevice()) {
            // The job is launched rather than awaited, so onMediaLoaded returns at once. It runs
            // in the repository's scope with an empty extra context and default start, and it is
            // cancelled when that scope is cancelled.
            kotlinx.coroutines.BuildersKt.launch(this.repository.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new PdfReflowDownloadJob(this.product, this.repository, this.loanId, this.onAlreadyDownloaded).run(continuation));
        }
    }
}
