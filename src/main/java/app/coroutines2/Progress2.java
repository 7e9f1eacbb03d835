/*
 * Holds a track index and a position within that track, with value equality over both fields.
 */
package app.coroutines2;

public final class Progress2 {
    public final int trackIndex;
    public final long progressInTrack;

    public Progress2(int trackIndex, long progressInTrack) {
        this.trackIndex = trackIndex;
        this.progressInTrack = progressInTrack;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Progress2)) {
            return false;
        }
        Progress2 progress = (Progress2) other;
        if (this.trackIndex != progress.trackIndex) {
            return false;
        }
        return this.progressInTrack == progress.progressInTrack;
    }

    @Override
    public int hashCode() {
        // Combines the hashes as 31 times the index hash plus the position hash; index 2 and
        // position 5 give 2*31+5 = 67.
        return (Integer.hashCode(this.trackIndex) * 31) + Long.hashCode(this.progressInTrack);
    }

    @Override
    public String toString() {
        return "Progress(trackIndex=" + this.trackIndex + ", progressInTrack=" + this.progressInTrack + ")";
    }
}
