/*
 * Immutable event value pairing a Downloadable with a DownloadStatus and an optional error code.
 * KrakenDownloader reports PREPARING with no code and FAILED with fetch2's NO_STORAGE_SPACE value
 * through DownloadService.postStatus. Two messages are equal only when item, status and code all
 * match, and a null code counts as matching only another null.
 */
package app.download;

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadStatusUpdateMessage {
    public final Downloadable downloadable;
    public final DownloadStatus downloadStatus;
    public final Integer errorCode;

    /**
     * downloadable and downloadStatus must be non-null, while errorCode may be null when no error
     * applies.
     */
    public DownloadStatusUpdateMessage(Downloadable downloadable2, DownloadStatus downloadStatus2, Integer errorCode2) {
        Intrinsics.checkNotNullParameter(downloadable2, "downloadable");
        Intrinsics.checkNotNullParameter(downloadStatus2, "downloadStatus");
        this.downloadable = downloadable2;
        this.downloadStatus = downloadStatus2;
        this.errorCode = errorCode2;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadStatusUpdateMessage)) {
            return false;
        }
        DownloadStatusUpdateMessage downloadStatusUpdateMessage = (DownloadStatusUpdateMessage) object;
        if (!Intrinsics.areEqual(this.downloadable, downloadStatusUpdateMessage.downloadable)) {
            return false;
        }
        // The status is compared by reference, so only the very same DownloadStatus instance
        // counts as a match.
        if (this.downloadStatus != downloadStatusUpdateMessage.downloadStatus) {
            return false;
        }
        if (Intrinsics.areEqual(this.errorCode, downloadStatusUpdateMessage.errorCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier hash over three fields, with a null errorCode adding 0.
        // Component hashes 1 and 2 with no code give (1 * 31 + 2) * 31 + 0 = 1023.
        int i = this.downloadable.hashCode() * 31;
        int i2 = (this.downloadStatus.hashCode() + i) * 31;
        Integer num = this.errorCode;
        return i2 + (num == null ? 0 : num.hashCode());
    }

    @Override
    public String toString() {
        return "DownloadStatusUpdateMessage(downloadable=" + this.downloadable + ", downloadStatus=" + this.downloadStatus + ", errorCode=" + this.errorCode + ")";
    }
}
