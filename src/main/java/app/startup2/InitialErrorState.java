/*
 * SplashState for a startup failure that holds an ErrorCode from this package and an optional
 * message, and is compared and hashed by both.
 */
package app.startup2;

import kotlin.jvm.internal.Intrinsics;

/** Error state with error code and message. */
public final class InitialErrorState extends SplashState {
    public final ErrorCode code;
    public final String message;

    public InitialErrorState(ErrorCode code, String message) {
        // code must be non-null, which the Kotlin intrinsic checks; message is not checked and may
        // be null.
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InitialErrorState)) return false;
        InitialErrorState that = (InitialErrorState) other;
        // Enum constants are unique, so a reference comparison is enough here.
        if (code != that.code) return false;
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        // A null message adds 0, so code hash h with no message gives h*31.
        result = result * 31 + (message == null ? 0 : message.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Error(code=" + code + ", message=" + message + ")";
    }
}
