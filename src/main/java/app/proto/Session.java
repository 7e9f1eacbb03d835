package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.Map;

/**
 * The library's site messages (AppConfig2.siteMessages): their texts by key, how often they are
 * fetched again, and the name they were stored under.
 */
public final class Session extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int REFRESHINTERVAL_FIELD_NUMBER = 1;
    public static final int TEXTS_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 3;
    private static final Session DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private long refreshInterval_;
    private MapFieldLite<String, String> texts_ = MapFieldLite.emptyMapField();
    private String name_ = "";

    static {
        Session defaultInstance = new Session();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Session.class, defaultInstance);
    }

    public static Session getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionBuilder newBuilder() {
        return (SessionBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final long getRefreshInterval() {
        return refreshInterval_;
    }

    static void setRefreshInterval(Session session, long value) {
        session.refreshInterval_ = value;
    }

    public final Map<String, String> getTexts() {
        return Collections.unmodifiableMap(texts_);
    }

    public final String getName() {
        return name_;
    }

    static void setName(Session session, String value) {
        value.getClass();
        session.name_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Session();
            case NEW_BUILDER:
                return new SessionBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0001\u0000\u0000\u0001\u0002\u00022\u0003\u0208", new Object[]{"refreshInterval_", "texts_",
                        StringStringEntry.DEFAULT_ENTRY, "name_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Session.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
