/*
 * Handles the outcome of choosing an ebook's print media for download. onSelect checks the media's
 * download status. A finished download reports the loan id through onAlreadyDownloaded. Any other
 * status wraps the media and product in an EBookDownloadData and passes it to startDownloadService
 * with the repository's context. onDismiss only logs a failure line.
 */
package app.download.repository;

import app.context.CommonUtils;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

import sysavik.PrintCallback;

import kotlin.jvm.functions.Function1;

public final class EBookDownloadCallback implements PrintCallback {
    public final AudioProductLoader repository;
    public final ProductShort_OLD product;
    public final String loanId;
    public final Function1 onAlreadyDownloaded;

    public EBookDownloadCallback(ProductShort_OLD productShort_OLD, AudioProductLoader audioProductLoader, String loanId, Function1 onAlreadyDownloaded) {
        this.repository = audioProductLoader;
        this.product = productShort_OLD;
        this.loanId = loanId;
        this.onAlreadyDownloaded = onAlreadyDownloaded;
    }

    /**
     * On this path no download starts and onAlreadyDownloaded is not called, so the caller gets
     * nothing beyond the log entry.
     */
    @Override
    public final void onDismiss() {
        AppLog.logInfoWithTag("ContentDownloadRepository", CommonUtils.buildTriple("Download of ebook(", this.product.id, ") with loanId ") + this.loanId + " failed");
    }

    @Override
    public final void onSelect(PrintMedia printMedia, boolean flag) {
        // Only FINISHED counts as already downloaded. Any other status, including one still in
        // progress, issues a new start request for the same media.
        if (printMedia.getDownloadStatus() == DownloadStatus.FINISHED) {
            this.onAlreadyDownloaded.invoke(this.loanId);
            return;
        }
        EBookDownloadData eBookDownloadData = new EBookDownloadData(printMedia, this.product);
        com.google.firebase.heartbeatinfo.e_2.startDownloadService(this.repository.getContext(), eBookDownloadData);
        AppLog.logInfoWithTag("ContentDownloadRepository", "Started download of ebook(" + this.product.id + ") with loanId " + this.loanId);
    }
}
