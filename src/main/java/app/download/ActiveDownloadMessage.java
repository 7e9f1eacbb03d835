/*
 * Immutable event value naming the Downloadable that a download has just started on;
 * KrakenDownloader posts it as a sticky event on DownloadService.eventBus. Equality, hash code and
 * text depend only on that Downloadable, so two messages for equal items compare equal.
 */
package app.download;

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import kotlin.jvm.internal.Intrinsics;

public final class ActiveDownloadMessage {
    public final Downloadable downloadable;

    /**
     * The Kotlin null check rejects null up front, so downloadable is never null and hashCode
     * cannot throw.
     */
    public ActiveDownloadMessage(Downloadable downloadable) {
        Intrinsics.checkNotNullParameter(downloadable, "downloadable");
        this.downloadable = downloadable;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ActiveDownloadMessage)) {
            return false;
        }
        ActiveDownloadMessage activeDownloadMessage = (ActiveDownloadMessage) object;
        if (Intrinsics.areEqual(this.downloadable, activeDownloadMessage.downloadable)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.downloadable.hashCode();
    }

    @Override
    public String toString() {
        return "ActiveDownloadMessage(downloadable=" + this.downloadable + ")";
    }
}
