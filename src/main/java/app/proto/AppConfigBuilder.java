/*
 * Builds AppConfig2 messages: the getters read the wrapped instance, and each setter calls
 * copyOnWrite before passing the value to the matching static setter on AppConfig2. That setter
 * stores the value and, for the three message fields, also sets a presence bit (1, 2 or 4); the
 * timestamp sets none.
 */
package app.proto;

public final class AppConfigBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<AppConfig2, AppConfigBuilder> {
    public AppConfigBuilder(AppConfig2 defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Unset message fields come back as the nested type's default instance, never null.
     */
    public final CustomizationInfo getCustomizationInfo() {
        return instance.getCustomizationInfo();
    }

    public final AppConfig getDynamicConfig() {
        return instance.getDynamicConfig();
    }

    public final Session getSiteMessages() {
        return instance.getSiteMessages();
    }

    public final void setCustomizationInfo(StringSetBuilder builder) {
        this.copyOnWrite();
        AppConfig2.setCustomizationInfo(this.instance, builder.build());
    }

    /**
     * A null argument throws NullPointerException from the getClass check in
     * AppConfig2.setCustomizationInfo.
     */
    public final void setCustomizationInfo(CustomizationInfo customizationInfo) {
        this.copyOnWrite();
        AppConfig2.setCustomizationInfo(this.instance, customizationInfo);
    }

    public final void setDynamicConfig(ClientSessionBuilder builder) {
        this.copyOnWrite();
        AppConfig2.setDynamicConfig(this.instance, builder.build());
    }

    public final void setDynamicConfig(AppConfig dynamicConfig) {
        this.copyOnWrite();
        AppConfig2.setDynamicConfig(this.instance, dynamicConfig);
    }

    public final void setModifiedProductCheckTimestamp(long timestamp) {
        this.copyOnWrite();
        AppConfig2.setModifiedProductCheckTimestamp(this.instance, timestamp);
    }

    public final void setSiteMessages(SessionBuilder builder) {
        this.copyOnWrite();
        AppConfig2.setSiteMessages(this.instance, (Session) builder.build());
    }
}
