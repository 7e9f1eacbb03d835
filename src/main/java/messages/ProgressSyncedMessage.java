/*
 * Immutable message pairing a product id with an optional Progress. Equality and the hash combine
 * both fields, and a null progress is allowed.
 */
package messages;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressSyncedMessage {

    @NotNull
    public final String productId;

    @Nullable
    public final Progress progress;

    public ProgressSyncedMessage(@NotNull String productId, @Nullable Progress progress) {
        this.productId = productId;
        this.progress = progress;
    }

    @Override
    public final String toString() {
        return "ProgressSyncedMesssage(productId=" + this.productId + ", progress=" + this.progress + ")";
    }

    @Override
    public final int hashCode() {
        // The hash is the productId hash times 31 plus the progress hash, using 0 for a null
        // progress. For example, a productId hash of 2 with a null progress gives 62.
        int result = this.productId.hashCode() * 31;
        Progress progress = this.progress;
        return result + (progress == null ? 0 : progress.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressSyncedMessage)) {
            return false;
        }
        ProgressSyncedMessage progressSyncedMesssage = (ProgressSyncedMessage) obj;
        if (!Intrinsics.areEqual(this.productId, progressSyncedMesssage.productId)) {
            return false;
        }
        // Two messages with the same productId and a null progress on both sides are equal,
        // because areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(this.progress, progressSyncedMesssage.progress)) {
            return false;
        }
        return true;
    }
}
