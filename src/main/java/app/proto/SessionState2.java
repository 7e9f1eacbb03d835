package app.proto;

public final class SessionState2 extends com.google.protobuf.GeneratedMessageLite<SessionState2, SessionStateBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int FINISHEDINITIALSPLASH_FIELD_NUMBER = 4;
    public static final int LOGININFO_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TEMPUSERDETAILS_FIELD_NUMBER = 3;
    public static final int USERDETAILS_FIELD_NUMBER = 2;
    private static final SessionState2 DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean finishedInitialSplash_;
    private SsoLoginState loginInfo_;
    private UserProfile tempUserDetails_;
    private UserProfile userDetails_;

    static {
        SessionState2 defaultInstance = new SessionState2();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SessionState2.class, defaultInstance);
    }

    public static SessionState2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final SsoLoginState getLoginInfo() {
        SsoLoginState ssoLoginState = this.loginInfo_;
        return ssoLoginState == null ? SsoLoginState.getDefaultInstance() : ssoLoginState;
    }

    public static void setLoginInfo(SessionState2 sessionState2, SsoLoginState ssoLoginState) {
        sessionState2.getClass();
        sessionState2.loginInfo_ = ssoLoginState;
        sessionState2.bitField0_ |= 1;
    }

    public final UserProfile getUserDetails() {
        UserProfile userProfile = this.userDetails_;
        return userProfile == null ? UserProfile.getDefaultInstance() : userProfile;
    }

    public static void setUserDetails(SessionState2 sessionState2, UserProfile userProfile) {
        sessionState2.getClass();
        userProfile.getClass();
        sessionState2.userDetails_ = userProfile;
        sessionState2.bitField0_ |= 2;
    }

    public final UserProfile getTempUserDetails() {
        UserProfile userProfile = this.tempUserDetails_;
        return userProfile == null ? UserProfile.getDefaultInstance() : userProfile;
    }

    public static void setTempUserDetails(SessionState2 sessionState2, UserProfile userProfile) {
        sessionState2.getClass();
        userProfile.getClass();
        sessionState2.tempUserDetails_ = userProfile;
        sessionState2.bitField0_ |= 4;
    }

    public final boolean hasUserDetails() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasTempUserDetails() {
        return (this.bitField0_ & 4) != 0;
    }

    public static void clearTempUserDetails(SessionState2 sessionState2) {
        sessionState2.tempUserDetails_ = null;
        sessionState2.bitField0_ &= -5;
    }

    public final boolean getFinishedInitialSplash() {
        return this.finishedInitialSplash_;
    }

    public static void setFinishedInitialSplash(SessionState2 sessionState2, boolean z) {
        sessionState2.finishedInitialSplash_ = z;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionState2();
            case NEW_BUILDER:
                return new SessionStateBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u0007", new Object[]{"bitField0_", "loginInfo_", "userDetails_", "tempUserDetails_", "finishedInitialSplash_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (SessionState2.class) {
                        parserForType = PARSER;
                        if (parserForType == null) {
                            parserForType = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parserForType;
                        }
                    }
                }
                return parserForType;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
