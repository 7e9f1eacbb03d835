/*
 * Immutable value for one download's state: its status, bytes downloaded, total byte size and a
 * percent figure, with value equality over all four fields, a matching hash and a readable string
 * form.
 */
package app.download.model;

import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgress {
    public final DownloadStatus status;
    public final long downloaded;
    public final long totalSize;
    public final int progressInPercent;

    /**
     * Status must be non-null, or checkNotNullParameter throws. The three numbers are stored as
     * given, with no check that downloaded stays within totalSize or that the percent lies in 0 to
     * 100.
     */
    public DownloadProgress(DownloadStatus downloadStatus, long downloaded, long totalSize, int progressInPercent) {
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        this.status = downloadStatus;
        this.downloaded = downloaded;
        this.totalSize = totalSize;
        this.progressInPercent = progressInPercent;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress downloadProgress = (DownloadProgress) obj;
        return this.status == downloadProgress.status && this.downloaded == downloadProgress.downloaded && this.totalSize == downloadProgress.totalSize && this.progressInPercent == downloadProgress.progressInPercent;
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, reducing each long to an int
        // by XOR of its high and low 32 bits; for example downloaded = 2^32 + 5 contributes 1 ^ 5
        // = 4.
        return (((((this.status.hashCode() * 31) + ((int) (this.downloaded ^ (this.downloaded >>> 32)))) * 31) + ((int) (this.totalSize ^ (this.totalSize >>> 32)))) * 31) + this.progressInPercent;
    }

    public String toString() {
        return "DownloadProgress(downloadStatus=" + this.status + ", downloaded=" + this.downloaded + ", totalSize=" + this.totalSize + ", progressInPercent=" + this.progressInPercent + ")";
    }
}
