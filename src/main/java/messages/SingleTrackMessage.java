/*
 * Immutable message carrying one Track. Equality and the hash delegate entirely to the Track's own
 * equals and hashCode.
 */
package messages;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;

import org.jetbrains.annotations.NotNull;

public final class SingleTrackMessage {

    @NotNull
    public final Track track;

    public SingleTrackMessage(@NotNull Track track) {
        // Rejects a null track at construction with an exception naming the parameter. hashCode
        // and equals can then call into track without null checks.
        Intrinsics.checkNotNullParameter(track, "track");
        this.track = track;
    }

    @Override
    public final String toString() {
        return "SingleTrackMessage(track=" + this.track + ")";
    }

    @Override
    public final int hashCode() {
        return this.track.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SingleTrackMessage)) {
            return false;
        }
        SingleTrackMessage singleTrackMessage = (SingleTrackMessage) obj;
        if (!Intrinsics.areEqual(this.track, singleTrackMessage.track)) {
            return false;
        }
        return true;
    }
}
