/*
 * Links KrakenDownloader to DownloadService. Lookups of the item behind a request scan the
 * service's active download records, and failures are stored on the service as a pending
 * (downloadId, errorCode) pair and logged.
 */
package app.download;

import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import kotlin.jvm.internal.Intrinsics;

import app.log.AppLog;

import java.util.Iterator;

import kotlin.Pair;

public final class DownloadListener {
    public final DownloadService service;

    public DownloadListener(DownloadService service2) {
        this.service = service2;
    }

    /**
     * Linear scan that returns the Downloadable of the first record whose downloadable id equals
     * downloadableId. It returns null when nothing matches, which KrakenDownloader then turns into
     * a failure through checkNotNull.
     */
    public final Downloadable findDownloadable(String downloadableId) {
        Iterator iterator = this.service.getActiveDownloads().iterator();
        DownloadRecord found = null;
        while (iterator.hasNext()) {
            DownloadRecord downloadRecord = (DownloadRecord) iterator.next();
            if (Intrinsics.areEqual(downloadRecord.download.getDownloadable().getId(), downloadableId)) {
                found = downloadRecord;
                break;
            }
        }
        if (found != null) {
            DownloadData download = found.download;
            if (download != null) {
                return download.getDownloadable();
            }
        }
        return null;
    }

    /**
     * Any earlier pending pair is overwritten, so only the latest error is kept;
     * KrakenDownloader.execute resets it to null when a download with enough storage starts.
     */
    public final void reportError(int downloadId, int errorCode) {
        this.service.pendingPair = new Pair(downloadId, errorCode);
        AppLog.logInfo("OnError(downloadId=" + downloadId + ", errorCode=" + errorCode + ")");
    }
}
