/*
 * Immutable holder of a list of deleted tracks. Its equality and hash are those of the list
 * itself.
 */
package messages;


import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TracksDeletedMessage {

    @NotNull
    public final List tracks;

    public TracksDeletedMessage(@NotNull List tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        // Stores the caller's list without copying it, so later changes to that list change this
        // message's equality and hash. List equality also depends on element order.
        this.tracks = tracks;
    }

    @Override
    public final String toString() {
        return "TracksDeletedMessage(tracks=" + this.tracks + ")";
    }

    @Override
    public final int hashCode() {
        return this.tracks.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TracksDeletedMessage)) {
            return false;
        }
        TracksDeletedMessage tracksDeletedMessage = (TracksDeletedMessage) obj;
        if (!Intrinsics.areEqual(this.tracks, tracksDeletedMessage.tracks)) {
            return false;
        }
        return true;
    }
}
