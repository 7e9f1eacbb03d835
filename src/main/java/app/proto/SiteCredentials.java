package app.proto;

public final class SiteCredentials extends com.google.protobuf.GeneratedMessageLite<SiteCredentials, StringFieldsBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int COMPLETEDREGISTRATION_FIELD_NUMBER = 4;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PASSWORD_FIELD_NUMBER = 5;
    public static final int SITENAME_FIELD_NUMBER = 2;
    public static final int SITE_FIELD_NUMBER = 1;
    public static final int SSOREFRESHTOKEN_FIELD_NUMBER = 7;
    public static final int SSOTOKEN_FIELD_NUMBER = 6;
    public static final int SSOURI_FIELD_NUMBER = 8;
    public static final int USER_FIELD_NUMBER = 3;
    private static final SiteCredentials DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean completedRegistration_;
    private String site_ = "";
    private String siteName_ = "";
    private String user_ = "";
    private String password_ = "";
    private String ssoToken_ = "";
    private String ssoRefreshToken_ = "";
    private String ssoUri_ = "";

    static {
        SiteCredentials defaultInstance = new SiteCredentials();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SiteCredentials.class, defaultInstance);
    }

    public SiteCredentials() {
    }

    public static void setSiteName(SiteCredentials siteCredentials, String siteName_) {
        siteCredentials.getClass();
        siteName_.getClass();
        siteCredentials.siteName_ = siteName_;
    }

    public static void setSsoRefreshToken(SiteCredentials siteCredentials, String ssoRefreshToken_) {
        siteCredentials.getClass();
        ssoRefreshToken_.getClass();
        siteCredentials.bitField0_ |= 4;
        siteCredentials.ssoRefreshToken_ = ssoRefreshToken_;
    }

    public static void setSsoToken(SiteCredentials siteCredentials, String ssoToken_) {
        siteCredentials.getClass();
        ssoToken_.getClass();
        siteCredentials.bitField0_ |= 2;
        siteCredentials.ssoToken_ = ssoToken_;
    }

    public static void setSsoUri(SiteCredentials siteCredentials, String ssoUri_) {
        siteCredentials.getClass();
        ssoUri_.getClass();
        siteCredentials.bitField0_ |= 8;
        siteCredentials.ssoUri_ = ssoUri_;
    }

    public static void setUser(SiteCredentials siteCredentials, String user_) {
        siteCredentials.getClass();
        user_.getClass();
        siteCredentials.user_ = user_;
    }

    public static SiteCredentials getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static StringFieldsBuilder newBuilder() {
        return (StringFieldsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setCompletedRegistration(SiteCredentials siteCredentials, boolean completedRegistration_) {
        siteCredentials.completedRegistration_ = completedRegistration_;
    }

    public static void setPassword(SiteCredentials siteCredentials, String password_) {
        siteCredentials.getClass();
        password_.getClass();
        siteCredentials.bitField0_ |= 1;
        siteCredentials.password_ = password_;
    }

    public static void setSite(SiteCredentials siteCredentials, String site_) {
        siteCredentials.getClass();
        site_.getClass();
        siteCredentials.site_ = site_;
    }

    public final boolean getCompletedRegistration() {
        return this.completedRegistration_;
    }

    public final String getPassword() {
        return this.password_;
    }

    public final String getSite() {
        return this.site_;
    }

    public final String getSiteName() {
        return this.siteName_;
    }

    public final String getSsoRefreshToken() {
        return this.ssoRefreshToken_;
    }

    public final String getSsoToken() {
        return this.ssoToken_;
    }

    public final String getSsoUri() {
        return this.ssoUri_;
    }

    public final String getUser() {
        return this.user_;
    }

    public final boolean hasPassword() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SiteCredentials();
            case NEW_BUILDER:
                return new StringFieldsBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "site_", "siteName_", "user_", "completedRegistration_", "password_",
                        "ssoToken_", "ssoRefreshToken_", "ssoUri_"};
                SiteCredentials defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0007\u0005\u1208\u0000\u0006\u1208\u0001\u0007\u1208\u0002\b\u1208\u0003", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (SiteCredentials.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = (com.google.protobuf.Parser) parser;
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
