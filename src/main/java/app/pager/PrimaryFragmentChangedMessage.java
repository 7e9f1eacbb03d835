/*
 * Message carrying the Direction in which the primary fragment changed; two messages are equal
 * when their directions are the same enum constant.
 */
package app.pager;

import kotlin.jvm.internal.Intrinsics;

public final class PrimaryFragmentChangedMessage {
    public final Direction direction;

    public PrimaryFragmentChangedMessage(Direction direction) {
        // A null direction is rejected here, which also keeps hashCode from failing.
        Intrinsics.checkNotNullParameter(direction, "direction");
        this.direction = direction;
    }

    public final boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        } else if (!(otherObj instanceof PrimaryFragmentChangedMessage)) {
            return false;
        } else {
            return this.direction == ((PrimaryFragmentChangedMessage)otherObj).direction;
        }
    }

    public final int hashCode() {
        return this.direction.hashCode();
    }

    public final String toString() {
        return "PrimaryFragmentChangedMessage(direction=" + this.direction + ")";
    }
}
