/*
 * Pairs one track's duration with a flag saying whether it is available, and bases equality,
 * hashing and the string form on both.
 */
package app.player.model;

public final class TrackAvailability {
    public final long trackDuration;
    public final boolean isAvailable;

    public TrackAvailability(long trackDuration, boolean isAvailable) {
        this.trackDuration = trackDuration;
        this.isAvailable = isAvailable;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackAvailability)) {
            return false;
        }
        TrackAvailability trackAvailability = (TrackAvailability) obj;
        // Both fields must match; equal durations with different flags are not equal.
        if (this.trackDuration == trackAvailability.trackDuration && this.isAvailable == trackAvailability.isAvailable) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        long duration = this.trackDuration;
        // The folded duration times 31 is added to 1231 for true or 1237 for false; a duration of
        // 10 that is available gives 310 + 1231 = 1541.
        return ((((int) (duration ^ (duration >>> 32))) * 31) + (this.isAvailable ? 1231 : 1237));
    }

    public final String toString() {
        return "TrackAvailability(trackDuration=" + this.trackDuration + ", isAvailable=" + this.isAvailable + ")";
    }
}
