package app.proto;

public final class AppConfig2 extends com.google.protobuf.GeneratedMessageLite<AppConfig2, AppConfigBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int CUSTOMIZATIONINFO_FIELD_NUMBER = 1;
    public static final int DYNAMICCONFIG_FIELD_NUMBER = 2;
    public static final int MODIFIEDPRODUCTCHECKTIMESTAMP_FIELD_NUMBER = 4;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int SITEMESSAGES_FIELD_NUMBER = 3;
    private static final AppConfig2 DEFAULT_INSTANCE;
    private int bitField0_;
    private CustomizationInfo customizationInfo_;
    private AppConfig dynamicConfig_;
    private long modifiedProductCheckTimestamp_;
    private Session siteMessages_;

    static {
        AppConfig2 defaultInstance = new AppConfig2();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppConfig2.class, defaultInstance);
    }

    public AppConfig2() {
    }

    public static void setSiteMessages(AppConfig2 appConfig2, Session siteMessages_) {
        appConfig2.getClass();

        appConfig2.siteMessages_ = siteMessages_;
        appConfig2.bitField0_ |= 4;
    }

    public static AppConfig2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setCustomizationInfo(AppConfig2 appConfig2, CustomizationInfo customizationInfo_) {
        appConfig2.getClass();
        customizationInfo_.getClass();
        appConfig2.customizationInfo_ = customizationInfo_;
        appConfig2.bitField0_ |= 1;
    }

    public static void setDynamicConfig(AppConfig2 appConfig2, AppConfig dynamicConfig_) {
        appConfig2.getClass();
        appConfig2.dynamicConfig_ = dynamicConfig_;
        appConfig2.bitField0_ |= 2;
    }

    public static void setModifiedProductCheckTimestamp(AppConfig2 appConfig2, long modifiedProductCheckTimestamp_) {
        appConfig2.modifiedProductCheckTimestamp_ = modifiedProductCheckTimestamp_;
    }

    public final CustomizationInfo getCustomizationInfo() {
        CustomizationInfo customizationInfo_ = this.customizationInfo_;
        if (customizationInfo_ == null) {
            customizationInfo_ = CustomizationInfo.getDefaultInstance();
        }

        return customizationInfo_;
    }

    public final AppConfig getDynamicConfig() {
        AppConfig dynamicConfig_ = this.dynamicConfig_;
        if (dynamicConfig_ == null) {
            dynamicConfig_ = AppConfig.getDefaultInstance();
        }

        return dynamicConfig_;
    }

    public final long getModifiedProductCheckTimestamp() {
        return this.modifiedProductCheckTimestamp_;
    }

    public final Session getSiteMessages() {
        Session siteMessages_ = this.siteMessages_;
        if (siteMessages_ == null) {
            siteMessages_ = Session.getDefaultInstance();
        }

        return siteMessages_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppConfig2();
            case NEW_BUILDER:
                return new AppConfigBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "customizationInfo_", "dynamicConfig_", "siteMessages_", "modifiedProductCheckTimestamp_"};
                AppConfig2 defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u0002", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (AppConfig2.class) {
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
