package app.proto;

public final class AppConfig extends com.google.protobuf.GeneratedMessageLite<AppConfig, ClientSessionBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int ANALYTICSTIMEOUT_FIELD_NUMBER = 1;
    public static final int COVERURL_FIELD_NUMBER = 5;
    public static final int MD5CHECKENABLED_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PROGRESSWAITTIME_FIELD_NUMBER = 3;
    public static final int STATICASSETSURL_FIELD_NUMBER = 4;
    private static final AppConfig DEFAULT_INSTANCE;
    private long analyticsTimeout_;
    private boolean md5CheckEnabled_;
    private long progressWaitTime_;
    private String staticassetsUrl_ = "";
    private String coverUrl_ = "";

    static {
        AppConfig defaultInstance = new AppConfig();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppConfig.class, defaultInstance);
    }

    public static AppConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getCoverUrl() {
        return coverUrl_;
    }

    public final String getStaticAssetsUrl() {
        return staticassetsUrl_;
    }

    public final long getProgressWaitTime() {
        return progressWaitTime_;
    }

    public static void setCoverUrl(AppConfig appConfig, String coverUrl) {
        appConfig.getClass();
        appConfig.coverUrl_ = coverUrl;
    }

    public static void setStaticAssetsUrl(AppConfig appConfig, String staticAssetsUrl) {
        appConfig.getClass();
        appConfig.staticassetsUrl_ = staticAssetsUrl;
    }

    public static void setProgressWaitTime(AppConfig appConfig, long progressWaitTime) {
        appConfig.progressWaitTime_ = progressWaitTime;
    }

    public static void setMd5CheckEnabled(AppConfig appConfig, boolean md5CheckEnabled) {
        appConfig.md5CheckEnabled_ = md5CheckEnabled;
    }

    public static void setAnalyticsTimeout(AppConfig appConfig, long analyticsTimeout) {
        appConfig.analyticsTimeout_ = analyticsTimeout;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AppConfig();
            case NEW_BUILDER:
                return new ClientSessionBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0002\u0002\u0007\u0003\u0002\u0004\u0208\u0005\u0208", new Object[]{"analyticsTimeout_", "md5CheckEnabled_", "progressWaitTime_", "staticassetsUrl_", "coverUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (AppConfig.class) {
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
