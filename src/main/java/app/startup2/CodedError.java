/*
 * Immutable SessionLoader error state that pairs a g0_2 code with a message, and is compared,
 * hashed and printed by both fields.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.g0_2;

/** Error state with error code and message. */
public final class CodedError extends SessionLoader {
    public final g0_2 code;
    public final String message;

    /**
     * Rejects a null message through the Kotlin parameter check; code is stored as given.
     */
    public CodedError(g0_2 code, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CodedError)) return false;
        CodedError that = (CodedError) other;
        // Intrinsics.areEqual is null-safe and otherwise calls equals on the left value.
        if (!Intrinsics.areEqual(code, that.code)) return false;
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the usual multiplier 31, so code hash 2 and message
        // hash 5 give 2*31+5 = 67.
        int result = code.hashCode();
        result = result * 31 + message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Error(code=" + code + ", message=" + message + ")";
    }
}
