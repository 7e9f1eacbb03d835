package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

/**
 * The stored login of the user (SessionState2.loginInfo): status, credentials, the sign-in issuer
 * and its keys, lock-out flags.
 */
public final class SsoLoginState extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int LOGINSTATUS_FIELD_NUMBER = 1;
    public static final int LOGINDETAILS_FIELD_NUMBER = 2;
    public static final int TEMPLOGINDETAILS_FIELD_NUMBER = 3;
    public static final int ISSUERCONFIGURATION_FIELD_NUMBER = 4;
    public static final int SSOKEYS_FIELD_NUMBER = 5;
    public static final int ALREADYPROCESSEDSSOLOGIN_FIELD_NUMBER = 6;
    public static final int LOCKEDOUT_FIELD_NUMBER = 7;
    private static final SsoLoginState DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private ProgressState loginStatus_;
    private SiteCredentials loginDetails_;
    private SiteCredentials tempLoginDetails_;
    private ProviderMetadata issuerConfiguration_;
    private Internal.ProtobufList<PublicKeyInfo> ssoKeys_ = emptyProtobufList();
    private boolean alreadyProcessedSsoLogin_;
    private LockState lockedOut_;

    static {
        SsoLoginState defaultInstance = new SsoLoginState();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SsoLoginState.class, defaultInstance);
    }

    public static SsoLoginState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SsoLoginStateBuilder newBuilder() {
        return (SsoLoginStateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final ProgressState getLoginStatus() {
        return loginStatus_ == null ? ProgressState.getDefaultInstance() : loginStatus_;
    }

    static void setLoginStatus(SsoLoginState state, ProgressState value) {
        value.getClass();
        state.loginStatus_ = value;
        state.bitField0_ |= 1;
    }

    public final SiteCredentials getLoginDetails() {
        return loginDetails_ == null ? SiteCredentials.getDefaultInstance() : loginDetails_;
    }

    public final boolean hasLoginDetails() {
        return (bitField0_ & 2) != 0;
    }

    static void setLoginDetails(SsoLoginState state, SiteCredentials value) {
        value.getClass();
        state.loginDetails_ = value;
        state.bitField0_ |= 2;
    }

    public final SiteCredentials getTempLoginDetails() {
        return tempLoginDetails_ == null ? SiteCredentials.getDefaultInstance() : tempLoginDetails_;
    }

    public final boolean hasTempLoginDetails() {
        return (bitField0_ & 4) != 0;
    }

    static void setTempLoginDetails(SsoLoginState state, SiteCredentials value) {
        value.getClass();
        state.tempLoginDetails_ = value;
        state.bitField0_ |= 4;
    }

    public final ProviderMetadata getIssuerConfiguration() {
        return issuerConfiguration_ == null ? ProviderMetadata.getDefaultInstance() : issuerConfiguration_;
    }

    public final boolean hasIssuerConfiguration() {
        return (bitField0_ & 8) != 0;
    }

    static void setIssuerConfiguration(SsoLoginState state, ProviderMetadata value) {
        value.getClass();
        state.issuerConfiguration_ = value;
        state.bitField0_ |= 8;
    }

    public final List<PublicKeyInfo> getSsoKeysList() {
        return ssoKeys_;
    }

    static void addAllSsoKeys(SsoLoginState state, Iterable<? extends PublicKeyInfo> values) {
        if (!state.ssoKeys_.isModifiable()) {
            state.ssoKeys_ = mutableCopy(state.ssoKeys_);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, state.ssoKeys_);
    }

    static void clearSsoKeys(SsoLoginState state) {
        state.ssoKeys_ = emptyProtobufList();
    }

    public final boolean getAlreadyProcessedSsoLogin() {
        return alreadyProcessedSsoLogin_;
    }

    static void setAlreadyProcessedSsoLogin(SsoLoginState state, boolean value) {
        state.alreadyProcessedSsoLogin_ = value;
    }

    public final LockState getLockedOut() {
        return lockedOut_ == null ? LockState.getDefaultInstance() : lockedOut_;
    }

    static void setLockedOut(SsoLoginState state, LockState value) {
        value.getClass();
        state.lockedOut_ = value;
        state.bitField0_ |= 16;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SsoLoginState();
            case NEW_BUILDER:
                return new SsoLoginStateBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0001\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u001b\u0006\u0007\u0007\u1009\u0004", new Object[]{"bitField0_", "loginStatus_", "loginDetails_",
                        "tempLoginDetails_", "issuerConfiguration_", "ssoKeys_", PublicKeyInfo.class,
                        "alreadyProcessedSsoLogin_", "lockedOut_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SsoLoginState.class) {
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
