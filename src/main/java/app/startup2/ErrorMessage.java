/*
 * TextState carrying an error message, and compared, hashed and printed by that message alone.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

/** Error state with message. */
public final class ErrorMessage extends TextState {
    public final String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorMessage)) return false;
        ErrorMessage that = (ErrorMessage) other;
        // Intrinsics.areEqual treats two null messages as equal without calling equals.
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        // Prints as Error(message=...), the same prefix the other error states use, so the class
        // name does not appear.
        return "Error(message=" + message + ")";
    }
}
