package app.proto;

public final class ProgressState extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int COMPLETEDSTEPS_FIELD_NUMBER = 2;
    public static final int LASTLOCKEDOUTSTATE_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final ProgressState DEFAULT_INSTANCE;
    private int bitField0_;
    private LoginStatus completedSteps_;
    private StatusResponse lastLockedOutState_;
    private int status_;

    static {
        ProgressState defaultInstance = new ProgressState();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ProgressState.class, defaultInstance);
    }

    public static ProgressState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final FailedLoginStatus getStatus() {
        FailedLoginStatus failedLoginStatus = FailedLoginStatus.forNumber(status_);
        return failedLoginStatus == null ? FailedLoginStatus.UNRECOGNIZED : failedLoginStatus;
    }

    public static void setStatus(ProgressState progressState, FailedLoginStatus failedLoginStatus) {
        progressState.getClass();
        progressState.status_ = failedLoginStatus.getNumber();
    }

    public final LoginStatus getCompletedSteps() {
        LoginStatus completedSteps = this.completedSteps_;
        return completedSteps == null ? LoginStatus.getDefaultInstance() : completedSteps;
    }

    public static void setCompletedSteps(ProgressState progressState, LoginStatus completedSteps) {
        progressState.getClass();
        progressState.completedSteps_ = completedSteps;
        progressState.bitField0_ |= 1;
    }

    public final StatusResponse getLastLockedOutState() {
        StatusResponse lastLockedOutState = this.lastLockedOutState_;
        return lastLockedOutState == null ? StatusResponse.getDefaultInstance() : lastLockedOutState;
    }

    public static void setLastLockedOutState(ProgressState progressState, StatusResponse statusResponse) {
        progressState.getClass();
        progressState.lastLockedOutState_ = statusResponse;
        progressState.bitField0_ |= 2;
    }

    public final boolean hasLastLockedOutState() {
        return (this.bitField0_ & 2) != 0;
    }

    public static void clearLastLockedOutState(ProgressState progressState) {
        progressState.lastLockedOutState_ = null;
        progressState.bitField0_ &= -3;
    }

    public static LoginStatusBuilder2 newBuilder() {
        return (LoginStatusBuilder2) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProgressState();
            case NEW_BUILDER:
                return new LoginStatusBuilder2(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u1009\u0000\u0003\u1009\u0001", new Object[]{"bitField0_", "status_", "completedSteps_", "lastLockedOutState_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (ProgressState.class) {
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
