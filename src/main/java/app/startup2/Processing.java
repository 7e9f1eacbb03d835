/*
 * ResetState step that carries a non-null message, and is compared, hashed and printed by that
 * message.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

/** Processing state with a message. */
public final class Processing extends ResetState {
    public final String message;

    public Processing(String message) {
        // Null messages are rejected here, which lets hashCode call message.hashCode without a
        // guard.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Processing)) return false;
        Processing that = (Processing) other;
        // Two Processing states built separately with equal message text are equal.
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        return "Processing(message=" + message + ")";
    }
}
