/*
 * Immutable event value naming a Downloadable whose download progressed, with equality and hash
 * code following that Downloadable only. Because equals checks the exact type, a progress message
 * never equals an ActiveDownloadMessage for the same item.
 */
package app.download;

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressMessage {
    public final Downloadable downloadable;

    /**
     * Null is rejected here, so later hashCode and equals calls can rely on a non-null
     * downloadable.
     */
    public DownloadProgressMessage(Downloadable downloadable) {
        Intrinsics.checkNotNullParameter(downloadable, "downloadable");
        this.downloadable = downloadable;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadProgressMessage)) {
            return false;
        }
        DownloadProgressMessage downloadProgressMessage = (DownloadProgressMessage) object;
        if (Intrinsics.areEqual(this.downloadable, downloadProgressMessage.downloadable)) {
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
        return "DownloadProgressMessage(downloadable=" + this.downloadable + ")";
    }
}
