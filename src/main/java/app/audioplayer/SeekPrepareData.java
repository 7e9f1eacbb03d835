/*
 * Immutable pair of a track index and a position within that track, with value equality over both
 * fields.
 */
package app.audioplayer;

public final class SeekPrepareData {
    public final long progressInTrack;

    public final int trackIndex;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeekPrepareData)) {
            return false;
        }
        SeekPrepareData seekPrepareData = (SeekPrepareData) obj;
        return this.trackIndex == seekPrepareData.trackIndex && this.progressInTrack == seekPrepareData.progressInTrack;
    }

    @Override
    public final int hashCode() {
        long progress = this.progressInTrack;
        // For example, trackIndex 2 and progress 5000 give 2*31 + 5000 = 5062. A progress above 32
        // bits also mixes its high half in.
        return (this.trackIndex * 31) + (int) (progress ^ progress >>> 32);
    }

    @Override
    public final String toString() {
        return "SeekPrepareData(trackindex=" + this.trackIndex + ", progressInTrack=" + this.progressInTrack + ')';
    }

    /**
     * Arguments come as index then progress, which is the reverse of the field declaration order.
     */
    public SeekPrepareData(int trackIndex, long progressInTrack) {
        this.trackIndex = trackIndex;
        this.progressInTrack = progressInTrack;
    }
}
