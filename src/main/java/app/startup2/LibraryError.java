package app.startup2;

import com.typesafe.config.impl.f1_2;

import org.slf4j.helpers.h_2;

/** Error state with error code and message. */
public final class LibraryError extends SendLogState {
    public final h_2 code;
    public final String message;

    public LibraryError(h_2 code, String message) {
        f1_2.p(message, "message");
        this.code = code;
        this.message = message;
    }

    /**
     * Equality and hash depend only on code and message.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LibraryError)) return false;
        LibraryError that = (LibraryError) other;
        if (!f1_2.e(code, that.code)) return false;
        if (!f1_2.e(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = result * 31 + message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // InitialErrorState and CodedError use the same "Error(code=..., message=...)" text, so
        // log output alone does not tell these types apart.
        return "Error(code=" + code + ", message=" + message + ")";
    }
}
