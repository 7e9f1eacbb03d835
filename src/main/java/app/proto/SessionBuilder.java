/*
 * Builds Session messages through chained setters, each writing into the builder's own instance
 * through Session's static setters and returning the builder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder of Session (the site messages).
 */
public final class SessionBuilder extends GeneratedMessageLite.Builder {
    public final SessionBuilder setRefreshInterval(long value) {
        // Copies the instance first so a message already built, or the default instance, is never
        // changed.
        copyOnWrite();
        Session.setRefreshInterval((Session) this.instance, value);
        return this;
    }

    public final SessionBuilder setName(String value) {
        copyOnWrite();
        Session.setName((Session) this.instance, value);
        return this;
    }

    public SessionBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
