package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LoginStatus extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final LoginStatus DEFAULT_INSTANCE = new LoginStatus();
    public static final int ACCEPTEDTERMS_FIELD_NUMBER = 3;
    public static final int LOGGEDIN_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    public static final int REGISTERED_FIELD_NUMBER = 2;
    private boolean acceptedTerms_;
    private boolean loggedIn_;
    private boolean registered_;

    static {
        GeneratedMessageLite.registerDefaultInstance(LoginStatus.class, DEFAULT_INSTANCE);
    }

    public static void setAcceptedTerms(LoginStatus loginStatus, boolean z) {
        loginStatus.acceptedTerms_ = z;
    }

    public static void setLoggedIn(LoginStatus loginStatus, boolean z) {
        loginStatus.loggedIn_ = z;
    }

    public static void setRegistered(LoginStatus loginStatus, boolean z) {
        loginStatus.registered_ = z;
    }

    public static LoginStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LoginStatusBuilder newBuilder() {
        return (LoginStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final boolean getAcceptedTerms() {
        return this.acceptedTerms_;
    }

    public final boolean getLoggedIn() {
        return this.loggedIn_;
    }

    public final boolean getRegistered() {
        return this.registered_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LoginStatus();
            case NEW_BUILDER:
                return new LoginStatusBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0007\u0002\u0007\u0003\u0007", new Object[]{"loggedIn_", "registered_", "acceptedTerms_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LoginStatus.class) {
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
