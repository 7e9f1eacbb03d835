package app.startup2;

import com.typesafe.config.impl.f1_2;

/** Processing state with a message. */
public final class Processing extends ResetState {
    public final String message;

    public Processing(String message) {
        f1_2.p(message, "message");
        this.message = message;
    }

    /**
     * Equality and hash depend only on message, so two instances with the same text are
     * interchangeable.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Processing)) return false;
        Processing that = (Processing) other;
        if (!f1_2.e(message, that.message)) return false;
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
