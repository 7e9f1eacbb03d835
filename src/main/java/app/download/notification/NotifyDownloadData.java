/*
 * Pairs a product with a notification id, the caller's list of queued downloads, and a
 * finished-downloads list that starts empty. Equality, hashing and toString cover all four fields,
 * including both lists' current contents.
 */
package app.download.notification;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class NotifyDownloadData {

    public final ProductShort_OLD productShort;
    public final int notificationId;
    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller show here; it
     * must be non-null for hashCode to work.
     */
    public final List queuedDownloads;
    public final List finishedDownloads;

    public NotifyDownloadData(ProductShort_OLD productShort, int notificationId, ArrayList queuedDownloads) {
        Intrinsics.checkNotNullParameter(productShort, "productShort");

        this.productShort = productShort;
        this.notificationId = notificationId;
        this.queuedDownloads = queuedDownloads;

        // Always created empty rather than passed in, so two instances built with equal arguments
        // start out equal.
        this.finishedDownloads = new ArrayList();
    }

    /**
     * The result follows the lists' current contents, so changing either list after the object is
     * used as a hash key makes later lookups miss it.
     */
    @Override
    public final int hashCode() {
        int result = this.productShort.hashCode();
        result = result * 31 + this.notificationId;
        result = result * 31 + this.queuedDownloads.hashCode();
        result = result * 31 + this.finishedDownloads.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NotifyDownloadData)) {
            return false;
        } else {
            NotifyDownloadData that = (NotifyDownloadData) other;
            if (!Intrinsics.areEqual(this.productShort, that.productShort)) {
                return false;
            } else if (this.notificationId != that.notificationId) {
                return false;
            } else if (!Intrinsics.areEqual(this.queuedDownloads, that.queuedDownloads)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.finishedDownloads, that.finishedDownloads);
            }
        }
    }

    @Override
    public final String toString() {
        return "NotifyDownloadData(productShort=" + this.productShort + ", notificationId=" + this.notificationId + ", queuedDownloads=" + this.queuedDownloads + ", finishedDownloads=" + this.finishedDownloads + ')';
    }
}
