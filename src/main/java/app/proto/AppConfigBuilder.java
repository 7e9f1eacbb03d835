package app.proto;

public final class AppConfigBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<AppConfig2, AppConfigBuilder> {
    public AppConfigBuilder(AppConfig2 defaultInstance) {
        super(defaultInstance);
    }

    public final CustomizationInfo getCustomizationInfo() {
        return ((AppConfig2) instance).getCustomizationInfo();
    }

    public final AppConfig getDynamicConfig() {
        return ((AppConfig2) instance).getDynamicConfig();
    }

    public final Session getSiteMessages() {
        return ((AppConfig2) instance).getSiteMessages();
    }

    public final void setCustomizationInfo(StringSetBuilder builder) {
        this.copyOnWrite();
        AppConfig2.setCustomizationInfo((AppConfig2) this.instance, (CustomizationInfo) builder.build());
    }

    public final void setCustomizationInfo(CustomizationInfo customizationInfo) {
        this.copyOnWrite();
        AppConfig2.setCustomizationInfo((AppConfig2) this.instance, customizationInfo);
    }

    public final void setDynamicConfig(ClientSessionBuilder builder) {
        this.copyOnWrite();
        AppConfig2.setDynamicConfig((AppConfig2) this.instance, (AppConfig) builder.build());
    }

    public final void setDynamicConfig(AppConfig dynamicConfig) {
        this.copyOnWrite();
        AppConfig2.setDynamicConfig((AppConfig2) this.instance, dynamicConfig);
    }

    public final void setModifiedProductCheckTimestamp(long timestamp) {
        this.copyOnWrite();
        AppConfig2.setModifiedProductCheckTimestamp((AppConfig2) this.instance, timestamp);
    }

    public final void setSiteMessages(SessionBuilder builder) {
        this.copyOnWrite();
        AppConfig2.setSiteMessages((AppConfig2) this.instance, (Session) builder.build());
    }
}
