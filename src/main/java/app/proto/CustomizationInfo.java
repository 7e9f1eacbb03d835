package app.proto;

import java.util.Collections;
import java.util.Map;

public final class CustomizationInfo extends com.google.protobuf.GeneratedMessageLite<CustomizationInfo, StringSetBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int BANNERURL_FIELD_NUMBER = 6;
    public static final int COLORS_FIELD_NUMBER = 8;
    public static final int FRIENDLYLINK_FIELD_NUMBER = 4;
    public static final int LOGOURL_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PREFERREDLANGUAGE_FIELD_NUMBER = 3;
    public static final int SUPPORTEDLOANFORMATS_FIELD_NUMBER = 1;
    public static final int TEXTS_FIELD_NUMBER = 7;
    public static final int TIMEZONE_FIELD_NUMBER = 2;
    private static final CustomizationInfo DEFAULT_INSTANCE;
    private com.google.protobuf.MapFieldLite supportedLoanFormats_ = com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite texts_ = com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite colors_ = com.google.protobuf.MapFieldLite.emptyMapField();
    private String timeZone_ = "";
    private String preferredLanguage_ = "";
    private String friendlyLink_ = "";
    private String logoUrl_ = "";
    private String bannerUrl_ = "";

    static {
        CustomizationInfo defaultInstance = new CustomizationInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CustomizationInfo.class, defaultInstance);
    }

    public CustomizationInfo() {
    }

    public static void setBannerUrl(CustomizationInfo customizationInfo, String bannerUrl_) {
        customizationInfo.getClass();
        bannerUrl_.getClass();
        customizationInfo.bannerUrl_ = bannerUrl_;
    }

    public static void setFriendlyLink(CustomizationInfo customizationInfo, String friendlyLink_) {
        customizationInfo.getClass();
        friendlyLink_.getClass();
        customizationInfo.friendlyLink_ = friendlyLink_;
    }

    public static void setLogoUrl(CustomizationInfo customizationInfo, String logoUrl_) {
        customizationInfo.getClass();
        logoUrl_.getClass();
        customizationInfo.logoUrl_ = logoUrl_;
    }

    public static void setPreferredLanguage(CustomizationInfo customizationInfo, String preferredLanguage_) {
        customizationInfo.getClass();
        preferredLanguage_.getClass();
        customizationInfo.preferredLanguage_ = preferredLanguage_;
    }

    public static void setTimeZone(CustomizationInfo customizationInfo, String timeZone_) {
        customizationInfo.getClass();
        timeZone_.getClass();
        customizationInfo.timeZone_ = timeZone_;
    }

    public static CustomizationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.MapFieldLite mutableColors(CustomizationInfo customizationInfo) {
        com.google.protobuf.MapFieldLite colors_ = customizationInfo.colors_;
        if (!colors_.isMutable()) {
            customizationInfo.colors_ = colors_.mutableCopy();
        }

        return customizationInfo.colors_;
    }

    public static com.google.protobuf.MapFieldLite mutableSupportedLoanFormats(CustomizationInfo customizationInfo) {
        com.google.protobuf.MapFieldLite supportedLoanFormats_ = customizationInfo.supportedLoanFormats_;
        if (!supportedLoanFormats_.isMutable()) {
            customizationInfo.supportedLoanFormats_ = supportedLoanFormats_.mutableCopy();
        }

        return customizationInfo.supportedLoanFormats_;
    }

    public static com.google.protobuf.MapFieldLite mutableTexts(CustomizationInfo customizationInfo) {
        com.google.protobuf.MapFieldLite texts_ = customizationInfo.texts_;
        if (!texts_.isMutable()) {
            customizationInfo.texts_ = texts_.mutableCopy();
        }

        return customizationInfo.texts_;
    }

    public final String getBannerUrl() {
        return this.bannerUrl_;
    }

    public final Map getColorsMap() {
        return Collections.unmodifiableMap(this.colors_);
    }

    public final String getFriendlyLink() {
        return this.friendlyLink_;
    }

    public final String getLogoUrl() {
        return this.logoUrl_;
    }

    public final String getPreferredLanguage() {
        return this.preferredLanguage_;
    }

    public final Map getSupportedLoanFormatsMap() {
        return Collections.unmodifiableMap(this.supportedLoanFormats_);
    }

    public final String getTextsOrDefault(String key, String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite texts_ = this.texts_;
        if (texts_.containsKey(key)) {
            return (String) texts_.get(key);
        } else {
            return defaultValue;
        }
    }

    public final String getTextsOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite texts_ = this.texts_;
        if (texts_.containsKey(key)) {
            return (String) texts_.get(key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final String getTimeZone() {
        return this.timeZone_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CustomizationInfo();
            case NEW_BUILDER:
                return new StringSetBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"supportedLoanFormats_", StringBooleanEntry.DEFAULT_ENTRY, "timeZone_", "preferredLanguage_",
                        "friendlyLink_", "logoUrl_", "bannerUrl_", "texts_", StringStringEntry.DEFAULT_ENTRY, "colors_", StringMessageEntry.DEFAULT_ENTRY};
                CustomizationInfo defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "\u0000\b\u0000\u0000\u0001\b\b\u0003\u0000\u0000\u00012\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u00072\b2", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (CustomizationInfo.class) {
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
