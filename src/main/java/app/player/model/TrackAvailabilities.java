/*
 * Holds a total duration together with a list of per-track availability entries, and bases
 * equality, hashing and the string form on both values.
 */
package app.player.model;


import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class TrackAvailabilities {
    public final long totalDuration;
    public final List<TrackAvailability> listOfTracks;

    /**
     * The list is stored as passed, so later changes to it show through this object.
     */
    public TrackAvailabilities(long totalDuration, ArrayList listOfTracks) {
        this.totalDuration = totalDuration;
        this.listOfTracks = listOfTracks;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackAvailabilities)) {
            return false;
        }
        TrackAvailabilities trackAvailabilities = (TrackAvailabilities) obj;
        if (this.totalDuration != trackAvailabilities.totalDuration) {
            return false;
        }
        // areEqual is null-safe and compares the lists element by element through
        // TrackAvailability.equals.
        return Intrinsics.areEqual(this.listOfTracks, trackAvailabilities.listOfTracks);
    }

    public final int hashCode() {
        long duration = this.totalDuration;
        // XOR folds the 64-bit duration into 32 bits, which is then times 31 plus the list hash;
        // duration 5 with an empty list gives 155 + 1 = 156.
        return this.listOfTracks.hashCode() + (((int) (duration ^ (duration >>> 32))) * 31);
    }

    public final String toString() {
        return "TrackAvailabilities(totalDuration=" + this.totalDuration + ", listOfTracks=" + this.listOfTracks + ")";
    }
}
