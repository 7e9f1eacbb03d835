/*
 * RegistrationState holding a b_2 error and an optional message; equality, hash and text all use
 * both fields.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

import org.chromium.support_lib_boundary.util.b_2;

/** Error result state. */
public final class ErrorResult extends RegistrationState {
    public final b_2 error;
    public final String message;

    /**
     * message may be null, as equals and hashCode both allow.
     */
    public ErrorResult(b_2 error, String message) {
        this.error = error;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorResult)) return false;
        ErrorResult that = (ErrorResult) other;
        if (!Intrinsics.areEqual(error, that.error)) return false;
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = error.hashCode();
        // A null message adds 0, so error hash 3 with no message gives 3*31+0 = 93.
        result = result * 31 + (message == null ? 0 : message.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The printed text labels the error field as code.
        return "Error(code=" + error + ", message=" + message + ")";
    }
}
