/*
 * Immutable value pairing a Track with a target position and with whether that target is
 * reachable. Equality and hashing cover all three fields, so equal checks compare as equal and can
 * be used as keys.
 */
package app.audioplayer;

import kotlin.jvm.internal.Intrinsics;
import app.context.CommonUtils;

import com.calvano.digital.library.mobile.android.the_kraken.data.Track;

public final class ProgressTargetCheck {
    public final boolean targetReachable;

    public final Track track;

    public final long targetPosition;

    public ProgressTargetCheck(boolean targetReachable, Track track, long targetPosition) {
        this.targetReachable = targetReachable;
        this.track = track;
        this.targetPosition = targetPosition;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressTargetCheck)) {
            return false;
        }
        ProgressTargetCheck progressTargetCheck = (ProgressTargetCheck) obj;
        // Tracks are compared through Intrinsics.areEqual, so two null tracks count as equal.
        return this.targetReachable == progressTargetCheck.targetReachable
                && Intrinsics.areEqual(this.track, progressTargetCheck.track)
                && this.targetPosition == progressTargetCheck.targetPosition;
    }

    @Override
    public final int hashCode() {
        // Booleans hash to 1231 or 1237, as in Boolean.hashCode. For example, reachable with a
        // null track and position 0 gives (1231*31+0)*31+0 = 1182991.
        int i = (this.targetReachable ? 1231 : 1237) * 31;
        int iHashCode = 0;
        Track track = this.track;
        if (track != null) {
            iHashCode = track.hashCode();
        }
        long position = this.targetPosition;
        // The long position is folded to an int by XOR of its high and low halves, as
        // Long.hashCode does.
        return ((i + iHashCode) * 31) + (int) (position ^ position >>> 32);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendAndBuild(new StringBuilder("ProgressTargetCheck(targetReachable=").append(this.targetReachable)
                .append(", track=").append(this.track).append(", targetPosition="), this.targetPosition, ")");
    }
}
