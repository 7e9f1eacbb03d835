/*
 * Pairs a Fetch download id with the DownloadData it belongs to. DownloadService lists these as
 * its active downloads, which DownloadListener and KrakenDownloader search by downloadable id; two
 * records are equal only when both fields match.
 */
package app.download;

import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadRecord {
    public final DownloadData download;
    public final int downloadId;

    public DownloadRecord(int downloadId, DownloadData download2) {
        Intrinsics.checkNotNullParameter(download2, "download");
        this.downloadId = downloadId;
        this.download = download2;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadRecord)) {
            return false;
        }
        DownloadRecord downloadRecord = (DownloadRecord) object;
        if (this.downloadId != downloadRecord.downloadId) {
            return false;
        }
        if (Intrinsics.areEqual(this.download, downloadRecord.download)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is 31 * downloadId + download.hashCode(): for example, id 2 with a data hash of
        // 5 gives 67. Overflow simply wraps around.
        int i = this.downloadId * 31;
        return this.download.hashCode() + i;
    }

    @Override
    public String toString() {
        return "Download(downloadId=" + this.downloadId + ", download=" + this.download + ")";
    }
}
