/*
 * Message value whose single field is always set to the same text, and whose equality, hash code
 * and string form all depend on that field alone, so any two instances compare equal.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;


public final class StopAllMediaPlaybackMessage {
    public final String from;

    public StopAllMediaPlaybackMessage() {
        this.from = "Account reset";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StopAllMediaPlaybackMessage)) {
            return false;
        }
        return Intrinsics.areEqual(this.from, ((StopAllMediaPlaybackMessage) obj).from);
    }

    @Override
    public final int hashCode() {
        return this.from.hashCode();
    }

    @Override
    public final String toString() {
        return "StopAllMediaPlaybackMessage(from=" + this.from + ")";
    }
}
